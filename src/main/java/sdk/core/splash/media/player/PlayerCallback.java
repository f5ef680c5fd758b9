/*
 * Base class of empty event handlers whose signatures match MediaPlayer's listener callbacks, so a
 * subclass overrides only the events it needs.
 */
package sdk.core.splash.media.player;

import android.media.MediaPlayer;

/**
 * The player's events; each does nothing unless overridden. An error counts as handled.
 */
public class PlayerCallback {
    public void onPrepared(MediaPlayer mp) {
    }

    public void onCompletion(MediaPlayer mp) {
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    public void onSeekComplete(MediaPlayer mp) {
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returns false, so info events are left unconsumed by default.
        return false;
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }
}
