/*
 * Tests the debug self-check: recording check results per type, building a report through the
 * local server, passing server errors through, honouring the debug switch, and the floating ball
 * that opens the report page. Debug mode is a static config flag set on before and off after every
 * test, and the server starts once for the class. Report answers come off the main thread and are
 * posted to it, so waits alternate sleeping with draining the main looper.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarel.minigame.R;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant.DetectionState;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant.DetectionType;
import com.ss.union.sdk.base.dialog.MainDialog;
import com.ss.union.sdk.debug.automatic_detection.ui.LGAutomaticDetectionDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.detection.callback.ReportCallback;
import app.detection.impl.DetectionImpl;
import app.detection.model.DetectionReport;
import app.util.AppContextHolder;
import gamesdk.internal.core.runtime.modules.base.utils.ActivityTracker;
import gamesdk.internal.core.runtime.modules.feature.debug.detection.automatic.view.DetectionFloatView;
import internal.sdk.union.game.impl.common.util.chain.TaskChain;
import internal.sdk.union.game.impl.core.startup.task.DetectionInitTask;
import internal.sdk.union.game.impl.core.startup.task.PrivacyInitTask;
import sdk.union.core.common.init.InitManager;
import sdkserver.DetectionEndpoints;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SelfCheckTest {
    @BeforeClass
    public static void server() throws Exception {
        SdkServer.start();
    }

    @Before
    public void debugOn() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ConfigManager.init();
        // The flag is set after ConfigManager.init, so any value init gives it is replaced.
        ConfigManager.AppConfig.mIsDebug = true;
    }

    @After
    public void debugOff() {
        ConfigManager.AppConfig.mIsDebug = false;
    }

    /** Runs the report request and waits for its answer on the main thread. */
    private static Object[] report() throws Exception {
        // An array lets one reference carry either the report or an error code with its message;
        // it stays null if no callback ran within the wait.
        AtomicReference<Object[]> answer = new AtomicReference<>();
        LGDetectionManager.getDetectionApi().generateDetectionReport(new ReportCallback<DetectionReport>() {
            @Override
            public void onSuccess(DetectionReport result) {
                answer.set(new Object[]{result});
            }

            @Override
            public void onError(int code, String message) {
                answer.set(new Object[]{code, message});
            }
        });
        // Up to 100 rounds of 50 ms, about five seconds in all, before returning whatever was
        // answered.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void checksAreRecordedAndTheServerMakesTheReport() throws Exception {
        LGDetectionManager.getDetectionApi().detection(DetectionType.AD, "激励视频广告加载，检测未通过", DetectionState.PASS);
        // After the call the AD item holds five checks, this one among them with state PASS.
        assertEquals(5, DetectionImpl.getInstance().detectionItems.get(DetectionType.AD).checks.size());
        assertEquals(DetectionState.PASS, DetectionImpl.getInstance().detectionItems.get(DetectionType.AD)
                .checks.get("激励视频广告加载，检测未通过"));

        Object[] answer = report();
        DetectionReport report = (DetectionReport) answer[0];
        assertFalse(report.id.isEmpty());
        // The report has five items; index 3 is the privacy item.
        assertEquals(5, report.items.length());
        // static check: the privacy texts are all configured
        assertEquals("PASS", report.items.getJSONObject(3).getJSONArray("checks").getJSONObject(0).getString("state"));
    }

    @Test
    public void serverErrorReachesTheCallback() throws Exception {
        // Routing the report path to a 500 error shows that code and message reach onError
        // unchanged. The finally block registers the normal endpoints again so later tests get
        // real reports.
        SdkServer.route("/game_sdk/debug/automatic_detection/report", request -> SdkServer.error(500, "down"));
        try {
            Object[] answer = report();
            assertEquals(500, answer[0]);
            assertEquals("down", answer[1]);
        } finally {
            DetectionEndpoints.register();
        }
    }

    @Test
    public void debugSwitchOffRecordsNothing() throws Exception {
        ConfigManager.AppConfig.mIsDebug = false;
        LGDetectionManager.getDetectionApi().detection(DetectionType.ACCOUNT, "x", DetectionState.FAIL);
        // This holds either when there is no ACCOUNT item or when the item has no "x" check.
        assertFalse(DetectionImpl.getInstance().detectionItems.containsKey(DetectionType.ACCOUNT)
                && DetectionImpl.getInstance().detectionItems.get(DetectionType.ACCOUNT).checks.containsKey("x"));
        AtomicReference<Object> called = new AtomicReference<>();
        LGDetectionManager.getDetectionApi().generateDetectionReport(new ReportCallback<DetectionReport>() {
            @Override
            public void onSuccess(DetectionReport result) {
                called.set(result);
            }

            @Override
            public void onError(int code, String message) {
                called.set(code);
            }
        });
        // With debug off no callback runs at all, not even onError.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(called.get());
    }

    @Test
    public void startUpBallTapShowsTheReportWithThePassedPrivacyStep() throws Exception {
        // the user agreed to the privacy policy on an earlier start; Android answers true since API 14
        InitManager.getHandler().onPrivacyAgree();
        // Background data is switched on for the network, and the tracker is started before the
        // activity so it sees the activity being created.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
        ActivityTracker.init(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // the start-up's privacy step, then its self-check step (debug on)
        new TaskChain().addTask(new PrivacyInitTask()).addTask(new DetectionInitTask()).start();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The ball is expected as the last child added to the activity's content view.
        View ball = content.getChildAt(content.getChildCount() - 1);
        assertTrue(ball instanceof DetectionFloatView);

        ball.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainDialog dialog = (MainDialog) game.getFragmentManager().findFragmentByTag("LGAutomaticDetectionDetailFragment");
        LGAutomaticDetectionDetailFragment page = (LGAutomaticDetectionDetailFragment) dialog.getChildFragments().get(0);
        // The adapter appears only after the report arrives, so the loop waits for it for up to
        // about five seconds.
        for (int i = 0; i < 100 && page.adapter == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Row 3 is the privacy item; getView with no recycled view builds the row so its checks
        // text can be read.
        TextView privacy = page.adapter.getView(3, null, page.listView).findViewById(R.id.lg_automatic_detection_item_checks);
        assertTrue(privacy.getText().toString().contains("隐私弹窗回调成功，检测未通过  PASS"));

        // a new activity of the first one's class gets its own ball
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup nextContent = next.findViewById(android.R.id.content);
        // The new activity's own content view must end with a ball too, which shows the ball is
        // added for every tracked activity of that class and not only for the first.
        assertTrue(nextContent.getChildAt(nextContent.getChildCount() - 1) instanceof DetectionFloatView);
    }
}
