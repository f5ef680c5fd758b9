/*
 * Interface a splash video view implements so its host can attach the view and drive play and
 * pause.
 */
package sdk.core.splash.media.player;

import android.view.View;

/**
 * A view that plays one video: give it the uri and a listener, then start it.
 */
public interface PlaybackView {
    void start();

    void pause();

    View getView();

    void setUri(String uri);

    void setMediaPlayerListener(PlayerCallback listener);
}
