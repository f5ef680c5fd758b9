/*
 * Keeps one shared SoundPool with sounds keyed by a string flag: init or createPool must run
 * first, loadSound registers a file path under a flag, and playSound plays it once by flag.
 */
package media.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;

public class SoundManager {
    public static SoundManager instance;
    public SoundPool soundPool = null;
    public HashMap<String,Integer> soundIds;

    /**
     * Double-checked locking; the pool itself is created only by init or createPool.
     */
    public static SoundManager getInstance() {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    public void init(int maxStreams) {
        createPool(maxStreams, AudioManager.STREAM_MUSIC);
    }

    /**
     * API 21 and later use the builder with the stream type as legacy attributes; older versions
     * use the deprecated constructor. Calling it again replaces both pool and map, forgetting
     * earlier flags.
     */
    public void createPool(int maxStreams, int streamType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(streamType)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(maxStreams)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else
            soundPool = new SoundPool(maxStreams, streamType, 0);
        soundIds = new HashMap<>();
    }

    public synchronized void loadSound(Context context, String flag, String uri) {
        int soundId = soundPool.load(uri, 1);
        soundIds.put(flag,soundId);
    }

    public void playSound(String flag) {
        try {
            if (soundIds != null && soundIds.containsKey(flag)){
                int soundId = soundIds.get(flag);
                // Full left and right volume, priority 1, no loop, normal rate; unknown flags do
                // nothing.
                soundPool.play(soundId, 1, 1, 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
