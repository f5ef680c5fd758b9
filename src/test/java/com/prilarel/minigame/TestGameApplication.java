/*
 * Starts the local SDK server before GameApplication.onCreate starts the SDK, and empties
 * FileProvider's static root cache so each test's data directories are read again. Any failure in
 * these steps becomes an IllegalStateException, and the application does not start.
 */
package com.prilarel.minigame;

import sdkserver.SdkServer;

/**
 * Robolectric's Application for tests (Test + the manifest's name): the SDK server stand-in is up
 * before the SDK starts, so every URL the SDK builds points at it.
 */
public class TestGameApplication extends GameApplication {
    @Override
    public void onCreate() {
        try {
            SdkServer.start();
            // Each test has its own data dir, but FileProvider keeps the first test's roots for the
            // life of the JVM (on a device the dirs never move): let it read them again.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The parent's onCreate runs last, so the SDK starts only after both steps above have been
        // done.
        super.onCreate();
    }
}
