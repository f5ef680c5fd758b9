/*
 * Single-method callback carrying the device id as a string.
 */
package com.ss.union.game.sdk.core.base.init.callback;

/**
 * Handed to LGSDKDevKit.init by the game: told the device id once the analytics start-up has it.
 */
public interface LGRequestAppLogCallback {
    void onAppLogReady(String did);
}
