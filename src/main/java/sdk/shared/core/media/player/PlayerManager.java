/*
 * Remembers the current player through a weak reference and forwards resume and pause to it.
 */
package sdk.shared.core.media.player;

import com.ss.union.sdk.video.VideoPlayer;

import java.lang.ref.WeakReference;

/**
 * The player on screen, paused and resumed with its page.
 */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    /**
     * Weak, so this singleton never keeps a player or its page alive; once the player is
     * collected, resume and pause do nothing.
     */
    private WeakReference<VideoPlayer> current = new WeakReference<>(null);

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void setCurrent(VideoPlayer player) {
        // Replaces the previous player; passing null clears it.
        current = new WeakReference<>(player);
    }

    public void resume() {
        VideoPlayer player = current.get();
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        VideoPlayer player = current.get();
        if (player != null) {
            player.pause();
        }
    }
}
