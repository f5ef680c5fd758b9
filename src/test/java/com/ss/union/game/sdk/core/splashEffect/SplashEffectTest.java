package com.ss.union.game.sdk.core.splashEffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.prilarel.minigame.MainActivity;
import com.ss.union.game.sdk.core.splashEffect.activity.SplashEffectLandscapeActivity;
import com.ss.union.game.sdk.core.splashEffect.activity.SplashEffectPortraitActivity;
import com.ss.union.sdk.splash_effect.view.TextureViewPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.atomic.AtomicInteger;

import splash.effect.SplashEffect;

@RunWith(RobolectricTestRunner.class)
public class SplashEffectTest {
    private final AtomicInteger finished = new AtomicInteger();

    @Before
    public void listen() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SplashEffect.finished = false;
        SplashEffect.setListener(finished::incrementAndGet);
    }

    @Test
    public void firstResumedMainActivityStartsTheVideo() {
        SplashEffect.registered = false;
        SplashEffect.registerLifecycle(RuntimeEnvironment.getApplication());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashEffectPortraitActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void videoPageEndsTheEffectOnce() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        SplashEffect.playSplash(main, false);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashEffectLandscapeActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<SplashEffectLandscapeActivity> page = Robolectric.buildActivity(SplashEffectLandscapeActivity.class, started).setup();
        TextureViewPlayer player = (TextureViewPlayer) page.get().player;
        assertTrue(player.url.endsWith("/" + RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("lg_splash_effect_landscape", "raw", RuntimeEnvironment.getApplication().getPackageName())));
        player.completionListener.onCompletion(null);
        player.errorListener.onError(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
        assertEquals(1, finished.get());
        assertNull(SplashEffect.getListener());
    }

    @Test
    public void overlayIsRemovedWhenTheVideoEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashEffect.showSplashView(activity);
        FrameLayout container = (FrameLayout) activity.getWindow().getDecorView();
        TextureViewPlayer player = (TextureViewPlayer) container.getChildAt(container.getChildCount() - 1);
        player.completionListener.onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(player.getParent());
        assertEquals(1, finished.get());
    }

    @Test
    public void aLaterListenerIsToldAtOnce() {
        SplashEffect.finishSplash();
        shadowOf(Looper.getMainLooper()).idle();
        AtomicInteger late = new AtomicInteger();
        SplashEffect.finishIfReady(RuntimeEnvironment.getApplication(), late::incrementAndGet);
        assertEquals(1, late.get());
    }

    @Test
    public void aLaunchScreenBeforeTheMainActivityLeavesTheVideoToIt() {
        SplashEffect.registered = false;
        SplashEffect.registerLifecycle(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashEffectPortraitActivity.class.getName(), started.getComponent().getClassName());
    }
}
