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
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
