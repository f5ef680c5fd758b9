package com.ss.union.game.sdk.core.base.init.callback;

/**
 * Handed to LGSDKDevKit.init by the game and passed on to the analytics start-up task.
 */
public interface LGRequestAppLogCallback {
}
