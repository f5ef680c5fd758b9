/*
 * Plays one video, from an app asset or a URI, through a MediaPlayer drawing onto a TextureView
 * held in a black full-size container, and reports player events to a PlayerCallback. start() only
 * runs from STATE_IDLE; it creates the player, attaches the TextureView, takes transient audio
 * focus and begins asynchronous preparation. Playback begins in whichever of the prepared callback
 * and the surface-available callback runs second, since each checks what the other left behind
 * (the prepared flag, the surface field). The int state field is moved by pause() and the
 * MediaPlayer listeners. releasePlayer(), also run on detach from the window, frees everything and
 * returns to STATE_IDLE so start() can run again.
 */
package com.ss.union.sdk.splash_effect.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import sdk.union.core.base.sms.FunnelTracker;
import sdk.core.splash.media.player.PlayerCallback;
import sdk.core.splash.media.player.PlaybackView;
import sdk.core.splash.media.player.PlayerLog;
import sdk.core.splash.media.player.EventTracker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A FrameLayout implementing PlaybackView; getView() returns this layout itself, and the container
 * added at construction holds the texture view.
 */
public class TextureViewPlayer extends FrameLayout implements PlaybackView {

    //---------------------------media player states--------------------------
    //--------IDLE-------------
    public static final int STATE_ERROR = -1;        //播放错误
    public static final int STATE_IDLE = 0;            //播放未开始
    //--------PREPARING--------
    public static final int STATE_PREPARING = 1;        //播放准备中
    public static final int STATE_PREPARED = 2;        //播放准备就绪
    //-------PREPARED----------
    public static final int STATE_PLAYING = 3;            //正在播放
    public static final int STATE_PAUSED = 4;            //暂停播放
    public static final int STATE_BUFFERING_PLAYING = 5;   //正在缓冲(播放器正在播放时，缓冲区数据不足，进行缓冲，缓冲区数据足够后恢复播放)
    public static final int STATE_BUFFERING_PAUSED = 6;   //正在缓冲(播放器正在播放时，缓冲区数据不足，进行缓冲，此时暂停播放器，继续缓冲，缓冲区数据足够后恢复暂停)
    //-------PLAYBACK_COMPLETED------
    public static final int STATE_COMPLETED = 7;        //播放完成

    /**
     * Last buffering percentage from the player, raised to 100 once it exceeds 97; stays 0 until
     * the first buffering update.
     */
    public int bufferPercentage;

    /**
     * Written by pause(), setupMediaPlayer(), releasePlayer() and the MediaPlayer listeners;
     * start() requires STATE_IDLE and pause() acts only on the playing states.
     */
    public int state = STATE_IDLE;
    public FrameLayout container;
    public MediaPlayer mediaPlayer;

    public Context context;
    public String url;
    /**
     * When non-empty, assetName takes precedence over url in setupMediaPlayer().
     */
    public String assetName;

    /**
     * Non-null only while audio focus is held: requestAudioFocus() sets it and releaseAudioFocus()
     * clears it, so setVolume() does nothing outside that span.
     */
    public AudioManager audioManager;
    public PlayerCallback listener;
    /**
     * Kept across TextureView detach and reattach; onSurfaceTextureDestroyed returns false while
     * it is held so the view does not free it, and a later onSurfaceTextureAvailable puts it back
     * on the view.
     */
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    /**
     * Set in onPrepared and cleared by releasePlayer(); tells the surface callback that the player
     * may be started.
     */
    public boolean prepared;
    public SimpleTextureView textureView;
    /**
     * Only built on Android O and above, where focus is requested and abandoned through this
     * object.
     */
    public AudioFocusRequest audioFocusRequest;

    public TextureViewPlayer(Context context) {
        this(context, null);
    }

    public TextureViewPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureViewPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The container exists from construction, so initTextureView() can add to it without a
        // null check.
        createContainer();
    }

    /**
     * 开始播放，调用前需先通过setUri或setAssetName设置资源
     */
    @Override
    public void start() {
        // Order matters: the player must exist before initTextureView() hands it to the texture
        // view, and setupMediaPlayer() needs the player to attach listeners and start preparing. A
        // call in any other state is only logged.
        if (state == STATE_IDLE) {
            initMediaPlayer();
            initTextureView();
            requestAudioFocus();
            setupMediaPlayer();
        } else {
            PlayerLog.debug("VideoPlayer只有在mCurrentState == STATE_IDLE时才能调用start方法.");
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        // Only the playing and buffering-while-playing states change; in any other state the
        // player is left alone, but audio focus is still released below.
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            PlayerLog.debug("STATE_PAUSED");
        } else if (state == STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            state = STATE_BUFFERING_PAUSED;
            PlayerLog.debug("STATE_BUFFERING_PAUSED");
        }
        releaseAudioFocus();
    }

    /**
     * 释放Audio焦点
     */
    public final void releaseAudioFocus() {
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Before O, focus was requested with a null listener, so it is abandoned with the
                // same null listener.
                audioManager.abandonAudioFocus(null);
            } else {
                if (audioFocusRequest != null) {
                    audioManager.abandonAudioFocusRequest(audioFocusRequest);
                }
            }
            // Clearing the manager marks focus as not held, so the next requestAudioFocus() asks
            // again.
            audioManager = null;
        }
    }

    public void releaseAll() {
        releasePlayer();
        // Hints a collection after the player and surfaces are freed; the runtime may ignore it.
        Runtime.getRuntime().gc();
    }

    /**
     * 获取缓冲区加载的进度
     * @return 缓冲区的进度
     */
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /**
     * 获取视频资源的总长度(毫秒)
     */
    public long getDuration() {
        // Returns 0 before start() creates the player and after release.
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    /**
     * 获取当前的播放位置(毫秒)
     */
    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 获取当前播放器的播放状态
     */
    public int getCurrentState() {
        return state;
    }

    /**
     * 初始化内部MediaPlayer
     */
    public final void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // Audio goes to the music stream, the same stream requestAudioFocus() asks focus for
            // and setVolume() adjusts.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * 创建Container
     */
    public final void createContainer() {
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        // Fills this layout; the black background shows wherever the texture view does not draw.
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(container, params);
    }

    /**
     * 初始化内部TextureView
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void initTextureView() {
        // The texture view and its listener are created once per player view; later calls reuse
        // the instance and only re-add it.
        if (textureView == null) {
            textureView = new SimpleTextureView(context);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // On first availability the new texture is kept; on a later one the kept
                    // texture replaces the fresh one, so the existing Surface stays valid.
                    if (surfaceTexture == null) {
                        surfaceTexture = surface;
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            textureView.setSurfaceTexture(surfaceTexture);
                        }
                    }
                    if (TextureViewPlayer.this.surface == null) {
                        TextureViewPlayer.this.surface = new Surface(surfaceTexture);
                    }
                    EventTracker.getInstance().track("获取画布");
                    // If onPrepared already ran, this is the second of the two events and starts
                    // playback; otherwise onPrepared starts it when it arrives.
                    if (mediaPlayer != null && prepared) {
                        mediaPlayer.setSurface(TextureViewPlayer.this.surface);
                        mediaPlayer.start();
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning false while surfaceTexture is held tells TextureView not to
                    // release it, because this class reuses it; once releasePlayer() nulls the
                    // field, true lets the view release it.
                    return surfaceTexture == null;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
            textureView.setMediaPlayer(mediaPlayer);
        }
        // Removing first avoids adding a view that already has a parent, which ViewGroup rejects;
        // index 0 keeps it beneath any other children of the container.
        container.removeView(textureView);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        container.addView(textureView, 0, layoutParams);
    }

    /**
     * 申请播放时的Audio焦点
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public final void requestAudioFocus() {
        // Does nothing while focus is already held (manager non-null), so repeated calls request
        // only once. The result is only logged, and playback goes ahead even if focus is denied.
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int audioResult;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    audioResult = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    FunnelTracker.log("VideoPlayer", "request audio result ==" + audioResult);
                } else {
                    audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build();
                    audioResult = audioManager.requestAudioFocus(audioFocusRequest);
                    FunnelTracker.log("VideoPlayer", ">= O request audio result ==" + audioResult);
                }
            }
        }
    }

    /**
     * 设置MediaPlayer
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void setupMediaPlayer() {
        // Keeps the screen on from preparation onward; onCompletion turns it off again.
        container.setKeepScreenOn(true);

        // All listeners are attached before prepareAsync() so no early callback is missed.
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);

        try {
            //加载media
            if (!TextUtils.isEmpty(assetName)) {
                // An asset may be a region inside a larger file, so the offset and length limit
                // the player to that asset; the descriptor may be closed once setDataSource
                // returns.
                AssetFileDescriptor descriptor = context.getAssets().openFd(assetName);
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
            } else {
                mediaPlayer.setDataSource(context, Uri.parse(url));
            }

            mediaPlayer.setScreenOnWhilePlaying(true);
            // Returns at once; onPrepared later moves state to STATE_PREPARED.
            mediaPlayer.prepareAsync();

            // Only reached if the data source was set without an IOException. On failure the state
            // stays IDLE, so start() may be tried again, and the listener is told of the error.
            state = STATE_PREPARING;
            PlayerLog.debug("STATE_PREPARING");
        } catch (IOException e) {
            e.printStackTrace();
            PlayerLog.error("打开播放器发生错误" + e.getMessage());
            if (listener != null) {
                // Reported with MediaPlayer's unknown-error and I/O codes; state is not set to
                // STATE_ERROR here.
                listener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            EventTracker.getInstance().track("视频解析好了");
            // The listener hears of preparation before playback starts, and prepared is set only
            // after it returns.
            state = STATE_PREPARED;
            PlayerLog.debug("onPrepared ——> STATE_PREPARED");

            if (listener != null) {
                listener.onPrepared(mp);
            }
            prepared = true;
            // If the surface is already available this is the second event and playback starts
            // here; otherwise the surface callback starts it.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
                mediaPlayer.start();
            }
        }
    };
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            state = STATE_COMPLETED;
            PlayerLog.debug("onCompletion ——> STATE_COMPLETED");
            container.setKeepScreenOn(false);
            if (listener != null) {
                listener.onCompletion(mp);
            }
        }
    };
    public MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;
            // Anything above 97 counts as full: 98 is stored as 100, while 97 stays 97. The
            // listener still receives the raw percent.
            if (percent > 97) {
                bufferPercentage = 100;
            }
            PlayerLog.debug("onBufferingUpdate ——> " + percent);
            if (listener != null) {
                listener.onBufferingUpdate(mp, percent);
            }
        }
    };
    public MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (listener != null) {
                listener.onSeekComplete(mp);
            }
        }
    };
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // When what or extra is -38 or Integer.MIN_VALUE, state is left unchanged; every error
            // is still passed on. Returning true marks the error handled, so MediaPlayer does not
            // follow it with onCompletion.
            if (what != -38 && what != Integer.MIN_VALUE
                    && extra != -38 && extra != Integer.MIN_VALUE) {
                state = STATE_ERROR;
            }
            PlayerLog.debug("onError ——> STATE_ERROR ———— what：" + what + ", extra: " + extra);
            if (listener != null) {
                listener.onError(mp, what, extra);
            }
            return true;
        }
    };
    public MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // The first rendered frame, not the call to mediaPlayer.start(), is what moves state
            // to STATE_PLAYING.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                state = STATE_PLAYING;
                PlayerLog.debug("onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING");
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // Buffering keeps the paused/playing distinction so BUFFERING_END can restore the
                // right one, for example PAUSED to BUFFERING_PAUSED and back to PAUSED.
                if (state == STATE_PAUSED || state == STATE_BUFFERING_PAUSED) {
                    state = STATE_BUFFERING_PAUSED;
                    PlayerLog.debug("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PAUSED");
                } else {
                    state = STATE_BUFFERING_PLAYING;
                    PlayerLog.debug("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING");
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // The two checks cannot both match: once the first sets STATE_PLAYING, the second
                // fails.
                if (state == STATE_BUFFERING_PLAYING) {
                    state = STATE_PLAYING;
                    PlayerLog.debug("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PLAYING");
                }
                if (state == STATE_BUFFERING_PAUSED) {
                    state = STATE_PAUSED;
                    PlayerLog.debug("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED");
                }
            } else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                PlayerLog.debug("视频不能seekTo，为直播视频");
            } else {
                PlayerLog.debug("onInfo ——> what：" + what);
            }
            if (listener != null) {
                listener.onInfo(mp, what, extra);
            }
            // Every info event is forwarded, and true is returned whatever its kind.
            return true;
        }
    };
    public MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (listener != null) {
                listener.onVideoSizeChanged(mp, width, height);
            }
        }
    };

    /**
     * 释放内部资源
     */
    public void releasePlayer() {
        // The player is stopped and released before its Surface and SurfaceTexture so it never
        // renders into released buffers. Only a prepared player can be stopped; one still idle,
        // preparing or in error is just released.
        releaseAudioFocus();
        if (mediaPlayer != null) {
            if (state >= STATE_PREPARED) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The texture view is detached but kept, so a later start() re-adds the same instance.
        if (container != null) {
            container.removeView(textureView);
        }
        if (surface != null) {
            // The Surface is released before the SurfaceTexture that backs it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                surface.release();
            }
            surface = null;
        }
        if (surfaceTexture != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                surfaceTexture.release();
            }
            surfaceTexture = null;
        }
        // Reset so that after the next start() the surface callback waits for a fresh onPrepared.
        prepared = false;
        state = STATE_IDLE;
    }

    /**
     * 获取当前播放器的View
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setUri(String url) {
        // The headers map is empty, and setUrl does not keep it.
        setUrl(url, new HashMap<String, String>());
    }

    public void setVolume(int volume) {
        if (audioManager != null) {
            // Sets an absolute volume index on the device-wide music stream, with no flags such as
            // showing the volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    /**
     * 接口回调
     */
    @Override
    public void setMediaPlayerListener(PlayerCallback listener) {
        this.listener = listener;
    }

    /**
     * 设置本地播放资源
     */
    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    /**
     * 设置网络资源
     */
    public final void setUrl(String url, Map<String, String> headers) {
        // A null or empty url is only logged and still stored; setupMediaPlayer() uses it only
        // when assetName is empty.
        if (url == null || url.length() == 0) {
            PlayerLog.debug("设置的视频链接不能为空");
        }
        this.url = url;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        PlayerLog.debug("onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlayerLog.debug("onDetachedFromWindow");
        // Leaving the window frees the player, surfaces and audio focus and resets to STATE_IDLE.
        releaseAll();
    }

    //---------Key事件监听-------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it is not passed on; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
