/*
 * Subclasses Application so that, after the platform's own onCreate, it hands this application
 * instance to AppInitializer once the process starts.
 */
package com.ss.union.game.sdk.core;

import android.app.Application;

import internal.sdk.union.game.impl.core.base.app.AppInitializer;

public class LGApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.onApplicationCreate(this);
    }
}
