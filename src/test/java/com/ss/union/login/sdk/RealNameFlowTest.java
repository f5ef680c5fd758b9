/*
 * Exercises the identity form that MobileActivity opens for FLOW_REAL_NAME. A test fills the name
 * and card fields, then submits or closes. It checks what reaches the game's RealNameCallback, the
 * result intent, and the anti-addiction notice started next. setUp starts the local server, clears
 * its verified records, turns on the background-data setting, and fixes the server clock at noon
 * on a non-holiday Monday, so a minor's outcome does not depend on the day the tests run. The
 * callback only appends to one StringBuilder, so each expected string is the whole record of the
 * callback calls made in a test.
 */
package com.ss.union.login.sdk;

import static com.ss.union.login.sdk.LoginFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.prilarel.minigame.R;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.fragment.LGRealNameAuthFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.time.ZoneId;
import java.util.concurrent.atomic.AtomicBoolean;

import app.privolio.ad.PrivolioAdAdapter;

import lib.union.core.module.realname.AntiAddictionManager;
import lib.union.core.open.api.RealNameError;
import lib.union.core.open.api.callback.RealNameCallback;
import sdkserver.GameDialogEndpoints;
import sdkserver.MobileFlowEndpoints;
import sdkserver.SdkServer;
import union.sdk.core.feature.account.manager.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class RealNameFlowTest {
    /**
     * A card number the local server accepts as an adult's; MINOR_ID is accepted as a minor's.
     */
    static final String ADULT_ID = "110101199001011237";
    static final String MINOR_ID = "110101201506011232";
    /**
     * JUnit creates a new instance for every test, so this log starts empty each time. An extra or
     * repeated callback call would make the equality checks fail.
     */
    final StringBuilder callback = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        AccountManager.init(RuntimeEnvironment.getApplication());
        // the start-up's privacy page is not what these flows start
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        GameDialogEndpoints.VERIFIED.clear();
        // Android answers true since API 14; the submit needs it.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
        // The next Monday noon that is no holiday: no play time for minors until Friday.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        // Mondays the server counts as holidays are skipped a week at a time. This keeps a minor's
        // result on the non-holiday notice.
        while (MobileFlowEndpoints.isHoliday(monday)) {
            monday = monday.plusWeeks(1);
        }
        // MobileFlowEndpoints reads this static clock. It is only ever set here, so it stays fixed
        // for any later test in the same process.
        MobileFlowEndpoints.clock = Clock.fixed(monday.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
        AntiAddictionManager.getInstance().setRealNameCallback(new RealNameCallback() {
            @Override
            public void onSuccess(boolean identified, boolean adult) {
                callback.append("success ").append(identified).append(' ').append(adult);
            }

            @Override
            public void onFail(RealNameError error) {
                callback.append("fail ").append(error.code);
            }
        });
    }

    /**
     * Every form here opens as if reached from login, with result_code "login"; only the page type
     * varies between tests.
     */
    static MobileActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileActivity.class)
                .putExtra(MobileActivity.BUNDLE_FLOW_TYPE, MobileActivity.FLOW_REAL_NAME)
                .putExtra("real_name_type", type).putExtra("from_login", true).putExtra("result_code", "login");
        return Robolectric.buildActivity(MobileActivity.class, intent).setup().get();
    }

    /**
     * Looks the form up by its fragment tag once the flow has added it, since the form is not
     * there yet right after setup.
     */
    static LGRealNameAuthFragment form(MobileActivity activity) throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LGRealNameAuthFragment") != null);
        return (LGRealNameAuthFragment) activity.getSupportFragmentManager().findFragmentByTag("LGRealNameAuthFragment");
    }

    /**
     * Asserting that the submit layout is enabled makes the test fail at once if the values
     * entered left it disabled, rather than waiting for an outcome that never comes.
     */
    static void submit(LGRealNameAuthFragment form, String name, String card) {
        form.nameEdit.setText(name);
        form.cardEdit.setText(card);
        assertTrue(form.submitLayout.isEnabled());
        form.submitLayout.performClick();
    }

    @Test
    public void adultAskedByTheGameAnswersItsCallback() throws Exception {
        // With type 108, an adult's card makes onSuccess report identified and adult both true,
        // and the device's real-name record keeps adult.
        MobileActivity activity = open(108);
        submit(form(activity), "张三", ADULT_ID);
        waitFor(activity::isFinishing);
        assertEquals("success true true", callback.toString());
        assertTrue(AntiAddictionManager.getInstance().getDeviceRealNameInfo().adult);
    }

    @Test
    public void minorGetsTheNonHolidayNotice() throws Exception {
        MobileActivity activity = open(100);
        submit(form(activity), "李四", MINOR_ID);
        // A minor does not just finish: the activity starts a second MobileActivity for the
        // anti-addiction notice with type 204.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileActivity.FLOW_ANTI_ADDI, next.getIntExtra(MobileActivity.BUNDLE_FLOW_TYPE, 0));
        assertEquals(204, next.getIntExtra("type", 0));

        // the game's host registered its anti-addiction callback: a confirmed notice ends the game
        PrivolioAdAdapter adapter = new PrivolioAdAdapter(activity, activity);
        AtomicBoolean exited = new AtomicBoolean();
        // The exit listener and the ad call are set up before the notice is built and confirmed,
        // and confirming is what must trigger the exit.
        adapter.setExitListener(() -> exited.set(true));
        adapter.playAdForUser("user", "code");
        MobileActivity notice = Robolectric.buildActivity(MobileActivity.class, next).setup().get();
        notice.findViewById(R.id.confirm_btn).performClick();
        assertTrue(exited.get());
    }

    @Test
    public void idFormatIsCheckedAndServerRefusalShown() throws Exception {
        LGRealNameAuthFragment form = form(open(100));
        form.nameEdit.setText("张三");
        form.cardEdit.setText("11010119900101123A");
        // A letter in the last place fails the local format check straight away: the error line
        // shows the format message and submit stays disabled.
        assertEquals("填写格式不正确", form.cardErrorText.getText().toString());
        assertFalse(form.submitLayout.isEnabled());
        // Right shape, wrong check digit: the server refuses it.
        form.cardEdit.setText("110101199001011238");
        // The server's refusal arrives asynchronously and is shown in the same error line.
        form.submitLayout.performClick();
        waitFor(() -> "身份证号不合法".equals(form.cardErrorText.getText().toString()));
    }

    @Test
    public void closingAfterRefusedGuestReturns50000AndNotice205() throws Exception {
        // With type 103, closing the form puts error_code 50000 on the result and starts the
        // notice with type 205.
        MobileActivity activity = open(103);
        form(activity).closeButton.performClick();
        assertEquals(50000, shadowOf(activity).getResultIntent().getIntExtra("error_code", 0));
        assertEquals(205, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void closingWhenTheGameAskedFailsItsCallback() throws Exception {
        // With type 108 the close button is visible. Closing sends onFail with code -1004 to the
        // game's callback and finishes the activity.
        MobileActivity activity = open(108);
        LGRealNameAuthFragment form = form(activity);
        assertEquals(View.VISIBLE, form.closeButton.getVisibility());
        form.closeButton.performClick();
        assertEquals("fail -1004", callback.toString());
        assertTrue(activity.isFinishing());
    }
}
