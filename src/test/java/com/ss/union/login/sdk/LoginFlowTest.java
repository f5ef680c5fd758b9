/*
 * Runs the login activity end to end against the SDK test server, covering guest, one-key,
 * SMS-code and saved-token flows. setUp resets the account manager, clears pending started
 * activities and gives the carrier API no SIM and no delay, so each test sets only the SIM state
 * it needs. The static helpers are shared with the other login test classes: open picks the flow
 * by extra, waitFor pumps the main looper while server replies arrive, click waits out the page's
 * tap guard, and resultUser checks the OK result before returning the user.
 */
package com.ss.union.login.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prilarel.minigame.R;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.model.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import sdk.carrier.onekey.core.api.CarrierAuthApi;
import sdk.union.core.feature.account.autologin.AutoLoginInfo;
import sdkserver.LoginEndpoints;
import sdkserver.SdkServer;
import union.sdk.core.feature.account.manager.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @BeforeClass
    public static void server() throws Exception {
        // The server is started once for the class, before any test opens a page.
        SdkServer.start();
    }

    @Before
    public void setUp() {
        AccountManager.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // No SIM by default means one-key login cannot proceed, so the selection flow falls back
        // to other pages unless a test sets a number.
        CarrierAuthApi.getInstance().setSim(null, null);
        CarrierAuthApi.getInstance().setDelay(0);
    }

    static MobileActivity open(int flow) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileActivity.class)
                .putExtra(MobileActivity.BUNDLE_FLOW_TYPE, flow);
        return Robolectric.buildActivity(MobileActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of about 10 ms each, so a condition gets roughly five seconds plus
        // looper work before the final assertion fails with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The container pages drop clicks within 500 ms of their creation. */
    static void click(Activity activity, int id) throws InterruptedException {
        // 550 ms clears the 500 ms guard with a margin; a click sent sooner would be dropped and
        // the wait that follows would time out.
        Thread.sleep(550);
        activity.findViewById(id).performClick();
    }

    static User resultUser(Activity activity) {
        Intent data = shadowOf(activity).getResultIntent();
        // The result must be RESULT_OK with result_code "login"; the user extra is read only after
        // both hold.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("login", data.getStringExtra("result_code"));
        return data.getParcelableExtra("user");
    }

    @Test
    public void oneKeyWithoutSimFallsBackAndGuestLogsIn() throws Exception {
        MobileActivity activity = open(MobileActivity.FLOW_LOGIN_SELECT_CODE);
        // With no SIM the one-key page cannot continue, so the guest entry becomes available on
        // the page it falls back to.
        waitFor(() -> activity.findViewById(R.id.lg_login_visitor_view) != null);
        click(activity, R.id.lg_login_visitor_view);
        waitFor(activity::isFinishing);
        User user = resultUser(activity);
        assertEquals("GUEST", user.loginType);
        // The returned user must also be the one the account manager now holds as current.
        assertEquals(user.openId, AccountManager.getInstance().getOpenId());
    }

    @Test
    public void oneKeyTimeoutAndOtherWayOpenTheNormalPageWithoutDouyin() throws Exception {
        CarrierAuthApi.getInstance().setSim("13700137001", "mobile");
        // A 5000 ms carrier delay exceeds the three seconds the looper is advanced below, so the
        // one-key attempt times out and the phone-number page is shown instead.
        CarrierAuthApi.getInstance().setDelay(5000);
        MobileActivity slow = open(MobileActivity.FLOW_LOGIN_SELECT_CODE);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        waitFor(() -> slow.findViewById(R.id.lg_et_input_phone) != null);
        // no Douyin installed: its entry is hidden
        assertEquals(View.GONE, slow.findViewById(R.id.lg_login_dy_view).getVisibility());

        // With no delay and a SIM number still set, the one-key page appears, and its other-way
        // button must lead to the same phone-number page.
        CarrierAuthApi.getInstance().setDelay(0);
        MobileActivity activity = open(MobileActivity.FLOW_LOGIN_SELECT_CODE);
        waitFor(() -> activity.findViewById(R.id.btn_lg_otherway_login) != null);
        click(activity, R.id.btn_lg_otherway_login);
        waitFor(() -> activity.findViewById(R.id.lg_et_input_phone) != null);
    }

    @Test
    public void badSavedTokenTurnsOffAutoLoginAndMakesNewGuest() throws Exception {
        User stale = new User();
        stale.token = "no-such-token";
        stale.openId = "stale";
        stale.loginType = "GUEST";
        AutoLoginInfo info = new AutoLoginInfo();
        info.enabled = info.autoLoginEnabled = true;
        info.user = stale;
        // The saved token is unknown to the server, so auto login fails; the guest tap must then
        // create a new guest and overwrite the saved info with its token, as the last two
        // assertions check.
        AccountManager.getInstance().saveAutoLoginInfo(null, info);

        MobileActivity activity = open(MobileActivity.FLOW_LOGIN_SELECT_CODE);
        waitFor(() -> activity.findViewById(R.id.lg_login_visitor_view) != null);
        click(activity, R.id.lg_login_visitor_view);
        waitFor(activity::isFinishing);
        User user = resultUser(activity);
        assertNotEquals("stale", user.openId);
        assertEquals(user.token, AccountManager.getInstance().getAutoLoginInfo(null).user.token);
    }

    @Test
    public void smsCodeLogsInWithMaskedPhone() throws Exception {
        MobileActivity activity = open(MobileActivity.FLOW_QUICK_LOGIN_CODE);
        waitFor(() -> activity.findViewById(R.id.tt_sms_login_phone_input) != null);
        ((TextView) activity.findViewById(R.id.tt_sms_login_phone_input)).setText("13800138000");
        activity.findViewById(R.id.tt_sms_login_enter_btn).performClick();
        waitFor(() -> activity.findViewById(R.id.sms_code_et) != null);
        ((TextView) activity.findViewById(R.id.sms_code_et)).setText(LoginEndpoints.lastCode("13800138000"));
        waitFor(activity::isFinishing);
        User user = resultUser(activity);
        assertEquals("APP_CLOUD_MOBILE", user.loginType);
        // The mask keeps the first three and last four digits: 13800138000 becomes 138****8000.
        assertEquals("138****8000", user.mobile);
    }

    @Test
    public void invalidPhoneShowsInlineError() throws Exception {
        MobileActivity activity = open(MobileActivity.FLOW_QUICK_LOGIN_CODE);
        waitFor(() -> activity.findViewById(R.id.tt_sms_login_phone_input) != null);
        ((TextView) activity.findViewById(R.id.tt_sms_login_phone_input)).setText("12345");
        // Five digits fail the format check before any request is made, so the inline error is
        // visible right after the click with no waiting.
        activity.findViewById(R.id.tt_sms_login_enter_btn).performClick();
        TextView error = activity.findViewById(R.id.lg_phone_format_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("手机号格式错误，重新输入", error.getText().toString());
    }

    @Test
    public void wrongSmsCodeShowsServerError() throws Exception {
        MobileActivity activity = open(MobileActivity.FLOW_QUICK_LOGIN_CODE);
        waitFor(() -> activity.findViewById(R.id.tt_sms_login_phone_input) != null);
        ((TextView) activity.findViewById(R.id.tt_sms_login_phone_input)).setText("13900139000");
        activity.findViewById(R.id.tt_sms_login_enter_btn).performClick();
        waitFor(() -> activity.findViewById(R.id.sms_code_et) != null);
        String right = LoginEndpoints.lastCode("13900139000");
        ((TextView) activity.findViewById(R.id.sms_code_et)).setText(right.equals("0000") ? "1111" : "0000");
        waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void oneKeyLogsInWithTheSimNumber() throws Exception {
        CarrierAuthApi.getInstance().setSim("13700137000", "mobile");
        MobileActivity activity = open(MobileActivity.FLOW_LOGIN_SELECT_CODE);
        // The masked SIM number is filled in asynchronously, so the wait checks the text and not
        // only that the view exists.
        waitFor(() -> activity.findViewById(R.id.tv_lg_login_phone) != null
                && "137****7000".equals(((TextView) activity.findViewById(R.id.tv_lg_login_phone)).getText().toString()));
        assertEquals("中国移动认证", ((TextView) activity.findViewById(R.id.tv_lg_login_operator)).getText().toString());
        click(activity, R.id.btn_lg_onekey_login);
        waitFor(activity::isFinishing);
        assertEquals("137****7000", resultUser(activity).mobile);
    }
}
