/*
 * LGApplication finishes its own onCreate before the two WebViewHelper calls, and the bridge is
 * registered before init.
 */
package com.prilarel.minigame;

import com.ss.union.game.sdk.core.LGApplication;

import app.bridge.WebViewHelper;

/**
 * The app: the game SDK starts in LGApplication, then the H5 container gets its JS bridge.
 */
public class GameApplication extends LGApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        WebViewHelper.registerJsBridge(this);
        WebViewHelper.init(this);
    }
}
