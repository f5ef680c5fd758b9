/*
 * Single-method listener with no arguments; onFinish carries no reason for the end.
 */
package com.ss.union.game.sdk.core.splashEffect.callback;

/**
 * Told once when the brand splash video has ended (played, failed, or could not start).
 */
public interface LGSplashBrandEffectListener {
    void onFinish();
}
