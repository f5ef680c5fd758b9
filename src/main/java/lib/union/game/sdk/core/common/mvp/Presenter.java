/*
 * Holds a typed view between attach and release.
 */
package lib.union.game.sdk.core.common.mvp;

/**
 * Presenter of a game dialog page: holds its view from attach until release.
 */
public class Presenter<V> {
    public V view;

    public void attach(V view) {
        this.view = view;
    }

    public void release() {
        // The view is null after release, so later callbacks must check it before use.
        view = null;
    }
}
