/*
 * Single-method callback told when SDK initialisation succeeds; it has no failure method.
 */
package com.ss.union.game.sdk.core.init.callback;

public interface LGSdkInitCallback {
    void onInitSuccess();
}
