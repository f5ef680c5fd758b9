/*
 * Covers the individual login pages and the login start-up task: area selection and code resend,
 * the slider and server captcha checks, the keyboard offset, a refused guest login that goes
 * through real-name verification, the agreement browser and its JavaScript bridge, the age-tips
 * detail, third-party sign-in, and the silent, none and normal login modes. It reuses the
 * LoginFlowTest helpers and the same test server. Several tests swap a server route or a static
 * limit and restore it in finally, because server and LoginEndpoints state outlive a single test,
 * and tearDown resets the static login mode to NO_USE_LOGIN so a mode set by one test cannot leak
 * into the next.
 */
package com.ss.union.login.sdk;

import static com.ss.union.login.sdk.LoginFlowTest.click;
import static com.ss.union.login.sdk.LoginFlowTest.open;
import static com.ss.union.login.sdk.LoginFlowTest.resultUser;
import static com.ss.union.login.sdk.LoginFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bytedance.applog.AppLog;
import com.prilarel.minigame.R;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.login.sdk.fragment.AbsMobileFragment;
import com.ss.union.login.sdk.fragment.BrowserFragment;
import com.ss.union.login.sdk.fragment.InputCaptchaFragment;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.age_tips.LGAgeTipsDetailFragment;
import com.ss.union.login.sdk.fragment.LGSmsCodeFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import internal.sdk.union.game.impl.common.util.chain.TaskChain;
import internal.sdk.union.game.impl.core.startup.task.LoginInitTask;
import lib.account.verify.SliderVerifier;
import lib.account.verify.SliderVerifyCallback;
import lib.game.sdk.base.net.RequestManager;
import lib.game.sdk.base.net.RequestParam;
import lib.union.core.config.base.SdkConfig;
import sdk.carrier.onekey.core.api.CarrierAuthApi;
import sdk.open.auth.OpenAuthApi;
import sdk.union.core.feature.account.autologin.AutoLoginInfo;
import sdk.union.core.feature.account.event.FragmentBuilder;
import sdkserver.GameDialogEndpoints;
import sdkserver.LoginEndpoints;
import sdkserver.SdkServer;
import union.sdk.core.feature.account.manager.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {

    @BeforeClass
    public static void server() throws Exception {
        SdkServer.start();
    }

    @Before
    public void setUp() {
        AccountManager.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Without a SIM the one-key page falls back to the phone-number page, which normalPage
        // waits for.
        CarrierAuthApi.getInstance().setSim(null, null);
    }

    @After
    public void tearDown() {
        ConfigManager.LoginConfig.mLoginMode = ConfigManager.LoginConfig.LoginMode.NO_USE_LOGIN;
    }

    /** The phone-number page (the one-key page falls back to it without a SIM). */
    static MobileActivity normalPage() throws InterruptedException {
        MobileActivity activity = open(MobileActivity.FLOW_LOGIN_SELECT_CODE);
        waitFor(() -> activity.findViewById(R.id.lg_et_input_phone) != null);
        return activity;
    }

    static void typePhoneAndNext(MobileActivity activity, String phone) throws InterruptedException {
        ((TextView) activity.findViewById(R.id.lg_et_input_phone)).setText(phone);
        click(activity, R.id.lg_btn_next);
    }

    static LGSmsCodeFragment codePage(MobileActivity activity) {
        // The code page is found by its fragment tag; it is null until the code request has been
        // answered and the page shown.
        return (LGSmsCodeFragment) activity.getSupportFragmentManager().findFragmentByTag("LGSmsCodeFragment");
    }

    @Test
    public void chosenAreaGoesWithTheCodeRequest() throws Exception {
        MobileActivity activity = normalPage();
        click(activity, R.id.lg_btn_input_phone_select);
        waitFor(() -> activity.findViewById(R.id.lg_ll_area_select_root) != null);
        ViewGroup rows = activity.findViewById(R.id.lg_ll_area_select_root);
        // The area list must show four rows; the third row is expected to be +852, which then
        // appears beside the phone field and is passed on to the code page.
        assertEquals(4, rows.getChildCount());
        rows.getChildAt(2).performClick();
        waitFor(() -> activity.findViewById(R.id.lg_ll_area_select_root) == null);
        assertEquals("+852", ((TextView) activity.findViewById(R.id.lg_tv_phone_area)).getText().toString());
        // The eight-digit number must pass the check under the chosen area, or the code page never
        // appears and the wait times out.
        typePhoneAndNext(activity, "51234567");
        waitFor(() -> codePage(activity) != null);
        assertEquals("+852", codePage(activity).area);
        String code = LoginEndpoints.lastCode("51234567");
        // sent a moment ago: Next goes straight to the code page, without a new code
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Popping back keeps the earlier send's state; the last code staying the same proves that
        // Next made no second request.
        click(activity, R.id.lg_btn_next);
        waitFor(() -> codePage(activity) != null);
        assertEquals(code, LoginEndpoints.lastCode("51234567"));
    }

    @Test
    public void resendAfterTheCountdownSendsANewCode() throws Exception {
        // the server lets the first code be asked for again at once
        SdkServer.route("/game_sdk/light_game/account/send_code", request -> {
            LoginEndpoints.register();
            return SdkServer.ok(new JSONObject().put("retry_time", 0));
        });
        try {
            MobileActivity activity = normalPage();
            typePhoneAndNext(activity, "15000150000");
            waitFor(() -> codePage(activity) != null && codePage(activity).resendButton.isEnabled());
            codePage(activity).resendButton.performClick();
            waitFor(() -> LoginEndpoints.lastCode("15000150000") != null);
            // After the new send the countdown starts again, which disables the button.
            waitFor(() -> !codePage(activity).resendButton.isEnabled());
        } finally {
            // Re-registering restores the regular endpoints even if the test fails before the
            // override ran.
            LoginEndpoints.register();
        }
    }

    @Test
    public void passedSliderOnResendSendsTheCodeAgain() throws Exception {
        // the server asks for the slider on the resend, and the user passes it
        AtomicInteger sends = new AtomicInteger();
        // Sends are counted: the first and third succeed with retry_time 0, while the second
        // returns error 1105, which makes the page ask for the slider before trying again.
        SdkServer.route("/game_sdk/light_game/account/send_code", request -> sends.incrementAndGet() == 2
                ? SdkServer.error(1105, "请完成滑块验证") : SdkServer.ok(new JSONObject().put("retry_time", 0)));
        try {
            MobileActivity activity = normalPage();
            typePhoneAndNext(activity, "15100151000");
            waitFor(() -> codePage(activity) != null && codePage(activity).resendButton.isEnabled());
            // The verifier is replaced by one that reports success at once, so no slider page is
            // shown and the page goes on to send a third time.
            codePage(activity).sliderVerifier = new SliderVerifier() {
                @Override
                public void show(Activity page, int type, SliderVerifyCallback callback) {
                    callback.onSuccess(0, "", "");
                }
            };
            codePage(activity).resendButton.performClick();
            // A third send shows the passed slider led to a resend, and the page must still be
            // open afterwards.
            waitFor(() -> sends.get() == 3);
            assertFalse(activity.isFinishing());
        } finally {
            LoginEndpoints.register();
        }
    }

    /**
     * Under xhdpi one dp is two pixels, so an offset converted from dp would not equal 300; the
     * asserted margin shows the value is applied as pixels.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void keyboardOffsetStaysInPixelsAndAScopeWithoutItsListIsNone() throws Exception {
        MobileActivity activity = normalPage();
        AbsMobileFragment page = (AbsMobileFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AbsMobileFragment).findFirst().get();
        FrameLayout box = new FrameLayout(activity);
        box.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -1));
        page.updateKeyboardOffset(300, box);
        assertEquals(300, ((ViewGroup.MarginLayoutParams) box.getLayoutParams()).bottomMargin);
        SharedPreferences prefs = SdkConfig.getInstance().getPrefs();
        // An empty JSON object holds no list of scopes, so the page reports no third-party scope;
        // the key is removed afterwards because the prefs outlive the test.
        prefs.edit().putString("third_party_scope", "{}").commit();
        assertFalse(page.hasThirdPartyScope());
        prefs.edit().remove("third_party_scope").commit();
    }

    @Test
    public void refusedGuestGoesToRealNameFirst() throws Exception {
        MobileActivity activity = normalPage();
        // An empty auto-login info replaces any saved user so the tap asks the server for a new
        // guest, and guestLimit 0 makes the server refuse it.
        AccountManager.getInstance().saveAutoLoginInfo(null, new AutoLoginInfo());
        LoginEndpoints.guestLimit = 0;
        try {
            click(activity, R.id.lg_login_visitor_view);
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MobileActivity.FLOW_LOGIN_REAL_NAME_PAGE, next.getIntExtra(MobileActivity.BUNDLE_FLOW_TYPE, 0));
            // The refusal opens the real-name flow with real_name_type 103 instead of logging in.
            assertEquals(103, next.getIntExtra("real_name_type", 0));
            // once the device is verified by real name, the guest tap logs in
            shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
            MobileActivity realName = Robolectric.buildActivity(MobileActivity.class, next).setup().get();
            waitFor(() -> realName.findViewById(R.id.lg_sdk_common_weakness_btn) != null);
            click(realName, R.id.lg_sdk_common_weakness_btn);
            // The form gets an adult ID from RealNameFlowTest; once the real-name page finishes,
            // the second guest tap must log in even though the limit is still 0.
            RealNameFlowTest.submit(RealNameFlowTest.form(realName), "张三", RealNameFlowTest.ADULT_ID);
            waitFor(realName::isFinishing);
            click(activity, R.id.lg_login_visitor_view);
            waitFor(activity::isFinishing);
            assertEquals("GUEST", resultUser(activity).loginType);
        } finally {
            // The limit and the verified devices are static server state, restored so later tests
            // can log in as guests.
            LoginEndpoints.guestLimit = Integer.MAX_VALUE;
            GameDialogEndpoints.VERIFIED.clear();
        }
    }

    @Test
    public void serverCaptchaIsTypedAndTheCodeSent() throws Exception {
        MobileActivity activity = normalPage();
        DialogFragment captcha = null;
        // Sends with a new number each round until the server shows the captcha dialog, allowing
        // SENDS_BEFORE_CAPTCHA plus one attempts; each code page reached on the way is popped to
        // return to the phone field.
        for (int i = 0; i <= LoginEndpoints.SENDS_BEFORE_CAPTCHA && captcha == null; i++) {
            // Appending i gives each round its own number, for example 18600000000 and then
            // 18600000001.
            String phone = "1860000000" + i;
            typePhoneAndNext(activity, phone);
            waitFor(() -> codePage(activity) != null || activity.getSupportFragmentManager().findFragmentByTag("captcha") != null);
            captcha = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("captcha");
            if (captcha == null) {
                activity.getSupportFragmentManager().popBackStackImmediate();
            }
        }
        Dialog dialog = captcha.getDialog();
        String first = ((InputCaptchaFragment) captcha).captchaData;
        dialog.findViewById(R.id.change_btn).performClick();
        // The change button fetches new captcha data; the fragment is looked up again by tag and
        // its data compared with the first one.
        waitFor(() -> !first.equals(((InputCaptchaFragment) activity.getSupportFragmentManager().findFragmentByTag("captcha")).captchaData));
        ((TextView) dialog.findViewById(R.id.captcha_edit)).setText(LoginEndpoints.captchaText(AppLog.getDid()));
        dialog.findViewById(R.id.ok).performClick();
        waitFor(() -> codePage(activity) != null);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("captcha"));
    }

    @Test
    public void recreatedCaptchaTakesTheChangeTap() throws Exception {
        // the system recreates the dialog without its listener
        MobileActivity activity = normalPage();
        // Built with empty data and a null third argument and shown directly, the dialog must
        // still handle the change tap and stay showing.
        InputCaptchaFragment captcha = InputCaptchaFragment.newInstance("", 0, null);
        captcha.show(activity.getSupportFragmentManager(), "captcha");
        shadowOf(Looper.getMainLooper()).idle();
        captcha.getDialog().findViewById(R.id.change_btn).performClick();
        assertTrue(captcha.getDialog().isShowing());
    }

    @Test
    public void agreementOpensInTheBrowserAndBackLeavesIt() throws Exception {
        MobileActivity activity = normalPage();
        click(activity, R.id.lg_tv_login_user_agreement);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("BrowserFragment") != null);
        BrowserFragment browser = (BrowserFragment) activity.getSupportFragmentManager().findFragmentByTag("BrowserFragment");
        assertEquals("用户协议", browser.titleTextView.getText().toString());
        WebView web = browser.webView;
        String first = shadowOf(web).getLastLoadedUrl();
        // The agreement page comes from the test server, and its body is fetched directly to check
        // its title.
        assertTrue(first.contains("/game_sdk/fe/dealNew"));
        assertTrue(new String(new URL(first).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<title>用户协议</title>"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // the bridge answers the SDK's own page, and neither answers nor acts for another one
        BrowserFragment.WebAppBridge bridge = (BrowserFragment.WebAppBridge) shadowOf(web).getJavascriptInterface("game_js_obj");
        // The page-load callbacks are fired so the bridge tracks the current page: it answers with
        // app info for the SDK page, returns an empty string once another host is loaded, and a
        // download request from that host starts no activity.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(first);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bridge.getAppInfo().contains("lg_sdk"));
        web.loadUrl("https://other.example/");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", bridge.getAppInfo());
        bridge.downloadApp("{\"download_url\":\"https://other.example/a.apk\",\"app_name\":\"a\",\"pkg_name\":\"a\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With history available, back goes back once inside the web view and the fragment stays;
        // without history, back removes the browser fragment.
        shadowOf(web).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(browser.isAdded());
        shadowOf(web).setCanGoBack(false);
        activity.onBackPressed();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("BrowserFragment") == null);
    }

    @Test
    public void ageTipsIconOpensItsDetailAndCloseEndsTheLoginAsCancelled() throws Exception {
        MobileActivity activity = normalPage();
        // The age-tips icon must be visible; its detail page is popped before closing, and close
        // must finish with error_code -1004 and result_code "login".
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lg_tt_ss_base_container_age_tips).getVisibility());
        click(activity, R.id.lg_tt_ss_base_container_age_tips);
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LGAgeTipsDetailFragment));
        activity.getSupportFragmentManager().popBackStackImmediate();
        click(activity, R.id.lg_btn_close);
        assertTrue(activity.isFinishing());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(-1004, data.getIntExtra("error_code", 0));
        assertEquals("login", data.getStringExtra("result_code"));
    }

    @Test
    public void loginSelectLogsInWithToutiao() throws Exception {
        // no flow opens this page: the login flow shows it as MobileActivity maps its index
        MobileActivity activity = normalPage();
        // The fragment class is taken from MobileActivity's index mapping and shown directly on
        // the activity.
        activity.showFragment(FragmentBuilder.builder(MobileActivity.getFragmentClass(MobileActivity.LOGIN_SELECT_FRAGMENT_INDEX)).build());
        waitFor(() -> activity.findViewById(R.id.tt_login_btn) != null);
        // The open auth API is signed in before the tap, so the button's auth completes and the
        // login returns the auth login type.
        OpenAuthApi.getInstance().signIn("tt_select");
        activity.findViewById(R.id.tt_login_btn).performClick();
        waitFor(activity::isFinishing);
        assertEquals("TOUTIAO_AUTH", resultUser(activity).loginType);
    }

    @Test
    public void silentLoginModeLogsInAGuestWithoutAPage() throws Exception {
        ConfigManager.LoginConfig.mLoginMode = ConfigManager.LoginConfig.LoginMode.LOGIN_SILENT;
        // The start-up task reads the static login mode; in silent mode it logs in a guest with no
        // page, so the test waits on the account manager and not on an activity.
        new LoginInitTask().run(new TaskChain());
        waitFor(() -> AccountManager.getInstance().isLoggedIn());
        assertEquals("GUEST", AccountManager.getInstance().getCurrentUser().loginType);
    }

    @Test
    public void silentLoginWithAnotherDevicesTokenLogsInANewGuest() throws Exception {
        // A guest is created directly through the server for another device id, and that user is
        // saved as this device's auto-login info.
        User other = User.fromJson(new JSONObject(RequestManager.post(LGUris.path("/game_sdk/light_game/account/guest_login"),
                Collections.singletonList(new RequestParam("device_id", "other-device")))).getJSONObject("data"));
        AutoLoginInfo info = new AutoLoginInfo();
        info.enabled = true;
        info.user = other;
        AccountManager.getInstance().saveAutoLoginInfo(null, info);
        ConfigManager.LoginConfig.mLoginMode = ConfigManager.LoginConfig.LoginMode.LOGIN_SILENT;
        new LoginInitTask().run(new TaskChain());
        waitFor(() -> AccountManager.getInstance().isLoggedIn());
        assertNotEquals(other.openId, AccountManager.getInstance().getOpenId());
        // Silent login must not accept that token: a new guest is logged in and the saved token is
        // replaced.
        assertFalse(AccountManager.getInstance().getAutoLoginInfo(null).user.token.equals(other.token));
    }

    @Test
    public void noneLoginModeDoesNothingAndNormalOpensTheLoginPage() {
        // A plain activity on top records any login page the task starts.
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // In the none mode the task starts no page and logs no one in; switching to normal mode
        // then makes it start the login activity on the selection flow.
        new LoginInitTask().run(new TaskChain());
        assertNull(shadowOf(top).getNextStartedActivity());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        ConfigManager.LoginConfig.mLoginMode = ConfigManager.LoginConfig.LoginMode.LOGIN_NORMAL;
        new LoginInitTask().run(new TaskChain());
        Intent started = shadowOf(top).getNextStartedActivity();
        assertEquals(MobileActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MobileActivity.FLOW_LOGIN_SELECT_CODE, started.getIntExtra(MobileActivity.BUNDLE_FLOW_TYPE, 0));
    }
}
