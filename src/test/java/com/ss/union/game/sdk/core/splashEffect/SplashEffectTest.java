/*
 * Robolectric tests of the splash-effect flow. On the first resume of the launch activity,
 * SplashEffect's lifecycle hook must start the portrait video page, and playSplash from any
 * activity must start the landscape page and end the effect exactly once. The texture and
 * video-view players must survive restarts, failed sources and repeated completion, and both the
 * overlay path and late listeners must hear of the end. All tests share the static state in
 * SplashEffect, so @Before resets the finished flag and installs a counting listener, and tests
 * that call registerLifecycle clear registered first.
 */
package com.ss.union.game.sdk.core.splashEffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.prilarel.minigame.MainActivity;
import com.ss.union.game.sdk.core.splashEffect.activity.SplashEffectLandscapeActivity;
import com.ss.union.game.sdk.core.splashEffect.activity.SplashEffectPortraitActivity;
import com.ss.union.sdk.splash_effect.view.TextureViewPlayer;
import com.ss.union.sdk.splash_effect.view.VideoViewPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import sdk.core.splash.media.player.PlayerCallback;
import splash.effect.SplashEffect;

@RunWith(RobolectricTestRunner.class)
public class SplashEffectTest {
    /**
     * Counts calls to the SplashEffect listener; JUnit builds a new test instance per test, so it
     * starts at zero every time.
     */
    private final AtomicInteger finished = new AtomicInteger();

    @Before
    public void listen() {
        // Every data source reports a 1000 ms duration and no preparation delay, so the shadow
        // MediaPlayer can prepare and play any URI the players are given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The flag is static and would otherwise carry over from an earlier test's end of the
        // effect.
        SplashEffect.finished = false;
        // videoPageEndsTheEffectOnce later expects this listener to have run once and then to be
        // cleared.
        SplashEffect.setListener(finished::incrementAndGet);
    }

    @Test
    public void firstResumedMainActivityStartsTheVideo() {
        // registered is static; clearing it lets registerLifecycle hook this test's application
        // even if an earlier test already registered.
        SplashEffect.registered = false;
        SplashEffect.registerLifecycle(RuntimeEnvironment.getApplication());
        // The launcher intent makes MainActivity look like a cold start; setup drives it through
        // create, start and resume, and that first resume must start the portrait page.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashEffectPortraitActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void videoPageEndsTheEffectOnce() {
        // With false, playSplash must start the landscape page, as the next assertion checks.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        SplashEffect.playSplash(main, false);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashEffectLandscapeActivity.class.getName(), started.getComponent().getClassName());

        // Building the page from the captured intent hands it whatever extras playSplash set;
        // setup runs it to resume, so the player exists and has its URL.
        ActivityController<SplashEffectLandscapeActivity> page = Robolectric.buildActivity(SplashEffectLandscapeActivity.class, started).setup();
        TextureViewPlayer player = (TextureViewPlayer) page.get().player;
        // The URL must end in "/" plus the raw resource id of lg_splash_effect_landscape, naming
        // that video by id.
        assertTrue(player.url.endsWith("/" + RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("lg_splash_effect_landscape", "raw", RuntimeEnvironment.getApplication().getPackageName())));
        // Both end callbacks fire, completion and then error, yet the page must finish and the
        // listener must run only once, so finished is 1, not 2.
        player.completionListener.onCompletion(null);
        player.errorListener.onError(null, 1, 0);
        // Runs any work the callbacks posted to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
        assertEquals(1, finished.get());
        // Once the listener has been told, it is cleared, so a later end has nothing to call.
        assertNull(SplashEffect.getListener());
    }

    /**
     * A released texture player plays again once started anew, and one whose source cannot be opened
     * leaves the window quietly. A call in a state MediaPlayer forbids fails.
     */
    @Test
    public void texturePlayerRestartsAndDetachesAfterAFailedSource() {
        // With ASSERT, the shadow throws on any call MediaPlayer forbids in its current state, so
        // a stray call during restart or release fails the test.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextureViewPlayer player = new TextureViewPlayer(activity);
        activity.setContentView(player);
        player.setUri("android.resource://" + activity.getPackageName() + "/1");
        player.start();
        shadowOf(Looper.getMainLooper()).idle();
        // No real surface is ever created here, so the test calls the player's own
        // SurfaceTextureListener by hand to reach the step that starts playback.
        TextureView.SurfaceTextureListener texture = player.textureView.getSurfaceTextureListener();
        texture.onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1);
        assertTrue(player.mediaPlayer.isPlaying());
        // After releasePlayer, start plus a new surface must play again; any call on the released
        // player would trip the ASSERT behavior.
        player.releasePlayer();
        player.start();
        texture.onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.mediaPlayer.isPlaying());

        Uri missing = Uri.parse("android.resource://" + activity.getPackageName() + "/2");
        // setDataSource for this URI now throws IOException, as for a missing resource.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, missing), new IOException("missing"));
        TextureViewPlayer failing = new TextureViewPlayer(activity);
        activity.setContentView(failing);
        failing.setUri(missing.toString());
        failing.start();
        // Swapping the content view detaches the failing player; its mediaPlayer must be null
        // afterwards and nothing may throw.
        activity.setContentView(new FrameLayout(activity));
        assertNull(failing.mediaPlayer);
    }

    /** A video view that played to its end is not reported as ended again when an activity resumes. */
    @Test
    public void videoViewReportsItsEndOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoViewPlayer player = new VideoViewPlayer(activity);
        AtomicInteger ends = new AtomicInteger();
        player.setMediaPlayerListener(new PlayerCallback() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ends.incrementAndGet();
            }
        });
        player.start();
        // The end is fired by hand on the VideoView's own completion listener.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        // Resuming another activity must not report the end a second time, so the count stays at
        // 1.
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, ends.get());
    }

    @Test
    public void overlayIsRemovedWhenTheVideoEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The player is added as the last child of the decor view, a FrameLayout, which is where
        // the next lines look for it.
        SplashEffect.showSplashView(activity);
        FrameLayout container = (FrameLayout) activity.getWindow().getDecorView();
        TextureViewPlayer player = (TextureViewPlayer) container.getChildAt(container.getChildCount() - 1);
        // The end of the video must take the overlay off its parent and call the listener once.
        player.completionListener.onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(player.getParent());
        assertEquals(1, finished.get());
    }

    @Test
    public void aLaterListenerIsToldAtOnce() {
        // Ends the effect with no listener waiting; idling runs anything it posted.
        SplashEffect.finishSplash();
        shadowOf(Looper.getMainLooper()).idle();
        AtomicInteger late = new AtomicInteger();
        // The listener is called before any idle, so a listener that arrives after the end is told
        // synchronously.
        SplashEffect.finishIfReady(RuntimeEnvironment.getApplication(), late::incrementAndGet);
        assertEquals(1, late.get());
    }

    @Test
    public void aLaunchScreenBeforeTheMainActivityLeavesTheVideoToIt() {
        SplashEffect.registered = false;
        SplashEffect.registerLifecycle(RuntimeEnvironment.getApplication());
        // A plain activity resumes before MainActivity, as a launch screen would; the portrait
        // page must still be started from MainActivity.
        Robolectric.buildActivity(Activity.class).setup();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashEffectPortraitActivity.class.getName(), started.getComponent().getClassName());
    }
}
