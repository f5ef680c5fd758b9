/*
 * Callback with one method for each answer the user can give.
 */
package game.sdk.core.base.floating;

/**
 * The user's answer to the overlay (draw over other apps) permission.
 */
public interface OverlayCallback {
    void onGranted();

    void onDenied();
}
