/*
 * Builds an unstarted streaming AudioTrack for 16-bit PCM on the music stream, using the
 * platform's minimum buffer size for the given rate and channel layout.
 */
package app.bridge;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioPlayer {
    public AudioPlayer() {
    }

    /**
     * @说明 创建一个 AudioTrack.
     */
    public AudioTrack createAudioTrack(int sampleRateInHz, int channelCount) {
        String channelsInfo = "nb_channels:" + channelCount;
        String sampleRateInfo = "sampleRateInHz:" + sampleRateInHz;
        //音频流类型
        int streamType = AudioManager.STREAM_MUSIC;
        //指定采样率
        int sampleRate = sampleRateInHz;
        //指定捕获音频的声道数目。在AudioFormat类中指定用于此的常量
        int channelConfig = (channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO :
                AudioFormat.CHANNEL_OUT_STEREO);
        //指定音频量化位数 ,在AudioFormaat类中指定了以下各种可能的常量。通常我们选择ENCODING_PCM_16BIT和ENCODING_PCM_8BIT PCM代表的是脉冲编码调制，它实际上是原始音频样本。
        //因此可以设置每个样本的分辨率为16位或者8位，16位将占用更多的空间和处理能力,表示的音频也更加接近真实。
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        //指定缓冲区大小。调用AudioTrack类的getMinBufferSize方法可以获得。
        int bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        //创建AudioTrack
        AudioTrack audioTrack = new AudioTrack(streamType, sampleRate, channelConfig, audioFormat, bufferSizeInBytes, AudioTrack.MODE_STREAM);
        // The caller must write PCM with write() and then call play(). channelCount 1 gives mono;
        // any other count, for example 6, gives stereo. For unsupported parameters
        // getMinBufferSize returns a negative error value, and the AudioTrack constructor then
        // throws IllegalArgumentException.
        return audioTrack;
    }

    public int writeAudio(byte[] data, int offset, int size) {
        return 0;
    }
}
