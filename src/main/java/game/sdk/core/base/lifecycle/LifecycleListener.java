/*
 * Callback a page calls on each of its four lifecycle steps.
 */
package game.sdk.core.base.lifecycle;

/**
 * Told of a page's pause, resume, stop and destroy.
 */
public interface LifecycleListener {
    void onPause();

    void onResume();

    void onStop();

    void onDestroy();
}
