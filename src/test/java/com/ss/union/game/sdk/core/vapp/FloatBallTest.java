/*
 * Robolectric tests of the floating ball that LGFloatBallUtils creates. They cover dragging with
 * edge snapping and the timed half-hide, orientation listeners, the click that opens the V app
 * page, and the ad-volume mode that grants rewards through SdkServer. The server starts once for
 * the class. Each test builds a fresh ball at x=100, y=300 on a new activity. Server answers come
 * back on the main thread, so tests alternate short sleeps with idling the main looper.
 */
package com.ss.union.game.sdk.core.vapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.vapp.LGFloatBallUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.floatball.AdVolumeFloatBall;
import app.util.AppContextHolder;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private Activity activity;
    private AdVolumeFloatBall ball;
    /**
     * Counts reward callbacks from the ad-volume scene; the test expects the server to grant only
     * one.
     */
    private int rewards;

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class rather than before each test.
        SdkServer.start();
    }

    @Before
    public void createBall() {
        // Filled before the ball is created, so it is in place whenever the ball asks for it.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast gives access to the mode, sector and ad-volume views the tests inspect; idling
        // lets the ball be added and laid out.
        ball = (AdVolumeFloatBall) LGFloatBallUtils.createBall(activity, 100, 300);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the server's answer, which comes back on the main thread. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Polls up to 250 times with 20 ms sleeps, about 5 s in all; on timeout it simply returns,
        // and the caller's next assertion reports the failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and metaState is 0; only the action and coordinates
        // matter to the ball.
        ball.rootLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Down at (10,10), two moves reaching 10+dx, then up; the 300 ms idle lets the snap settle
     * before the position is read.
     */
    private void dragBy(int dx) {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 10 + dx / 2, 10);
        touch(MotionEvent.ACTION_MOVE, 10 + dx, 10);
        touch(MotionEvent.ACTION_UP, 10 + dx, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void dragSnapsToTheNearestEdgeThenHides() {
        assertTrue(ball.added);
        assertEquals(100, ball.layoutParams.x);
        int width = ball.rootLayout.getWidth();

        dragBy(ball.screenWidth);
        // A full-screen drag right snaps to the right edge with an 8 dp gap: x = screenWidth -
        // width - dp2px(8). Dragging back snaps to x = dp2px(8).
        assertEquals(ball.screenWidth - width - ball.dp2px(8), ball.layoutParams.x);
        dragBy(-ball.screenWidth);
        assertEquals(ball.dp2px(8), ball.layoutParams.x);

        // After the delay it hides half past the left edge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // For a ball 100 px wide, x becomes -50, so half of it sits past the left edge, drawn at
        // half opacity.
        assertEquals(-width / 2, ball.layoutParams.x);
        assertEquals(0.5f, ball.layoutParams.alpha, 0.01);

        // A new ball stands where the last one was left.
        ball.dismiss();
        ball = (AdVolumeFloatBall) LGFloatBallUtils.createBall(activity, 100, 300);
        idle();
        assertEquals(ball.dp2px(8), ball.layoutParams.x);
    }

    @Test
    public void turningTheDeviceTellsTheOrientationListeners() {
        List<Integer> turns = new ArrayList<>();
        // Listeners receive the Configuration orientation constant; +land makes the dispatched
        // configuration landscape, so exactly one ORIENTATION_LANDSCAPE entry is expected.
        ball.rootLayout.addListener(turns::add);
        RuntimeEnvironment.setQualifiers("+land");
        ball.rootLayout.dispatchConfigurationChanged(ball.rootLayout.getResources().getConfiguration());
        assertEquals("[" + Configuration.ORIENTATION_LANDSCAPE + "]", turns.toString());
    }

    @Test
    public void clickOpensTheVAppPage() {
        // The click must log ad_volume_click as the latest AppLog event and add a fragment to the
        // activity.
        ball.ballView.performClick();
        idle();
        assertEquals("ad_volume_click", AppLog.getEvents().get(AppLog.getEvents().size() - 1).name);
        assertTrue(activity.getFragmentManager().getFragments().size() > 0);
    }

    @Test
    public void adVolumeRewardsOnceThenRefusesWhenNoneLeft() throws Exception {
        // Entering the reward-video scene must expand the sector into AD_EXPAND_MODE; the lambda
        // passed here is the reward that increments rewards.
        LGFloatBallUtils.tryShowAdVolumeInRewardVideoScene(activity, () -> rewards++);
        idle();
        assertEquals(View.VISIBLE, ball.sectorLayout.getVisibility());
        assertEquals(AdVolumeFloatBall.Mode.AD_EXPAND_MODE, ball.mode);
        // the first expand shows the use-tip and collapses after 3 s
        assertNotNull(ball.tipsView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(AdVolumeFloatBall.Mode.AD_COLLAPSE_MODE, ball.mode);

        // The first use waits for the server to grant the reward; a second click right after must
        // not grant another, so rewards stays 1.
        ball.volumeUseView.performClick();
        waitFor(() -> rewards > 0);
        ball.volumeUseView.performClick();
        idle();
        assertEquals(1, rewards);

        // Leaving the mode returns to NORMAL and drops the reward callback, so no later reply can
        // reward.
        LGFloatBallUtils.exitAdVolumeMode();
        assertEquals(AdVolumeFloatBall.Mode.NORMAL, ball.mode);
        assertNull(ball.rewardCallback);

        // The device's ticket is used up: the server refuses and the player is told.
        LGFloatBallUtils.tryShowAdVolumeInRewardVideoScene(activity, () -> rewards++);
        ball.volumeUseView.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("消耗广告卷失败：广告卷已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rewards);
    }
}
