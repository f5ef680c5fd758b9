/*
 * Robolectric tests against a local SdkServer of the account switch and guest-bind flows in
 * MobileActivity, both V app bind pages and the nickname page. Helpers create guest accounts
 * straight over HTTP, register the third-party login app's package, open a flow at a page index,
 * and wait for a page to finish and read its result intent. Each test restarts setup with the
 * guest limit lifted and the SIM and open-auth fakes cleared. Outcomes are read from the
 * result_code, error_code, status and user extras a page sets when it finishes.
 */
package com.ss.union.login.sdk;

import static com.ss.union.login.sdk.LoginFlowTest.click;
import static com.ss.union.login.sdk.LoginFlowTest.open;
import static com.ss.union.login.sdk.LoginFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.prilarel.minigame.R;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.model.User;
import com.ss.union.login.sdk.module.user.ui.UpdateNickNameFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import lg.union.sdk.module.dialog.flow.FragmentFactory;
import lib.game.sdk.base.net.RequestManager;
import lib.game.sdk.base.net.RequestParam;
import sdk.carrier.onekey.core.api.CarrierAuthApi;
import sdk.open.auth.OpenAuthApi;
import sdk.union.core.feature.account.event.FragmentBuilder;
import sdkserver.LoginEndpoints;
import sdkserver.SdkServer;
import union.sdk.core.feature.account.manager.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class AccountSwitchBindTest {

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        // Lifted to the maximum so the many guest logins across tests are never refused.
        LoginEndpoints.guestLimit = Integer.MAX_VALUE;
        // start-up waits on its privacy page, so no guest login of its own replaces the tests' accounts
        AccountManager.init(RuntimeEnvironment.getApplication());
        // Drops any activity start queued during init, so later getNextStartedActivity calls see
        // only what the test triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // No SIM and no signed-in open-auth account, until a test signs one in.
        CarrierAuthApi.getInstance().setSim(null, null);
        OpenAuthApi.getInstance().signIn(null);
    }

    /** A new guest account of this device on the server, logged in. */
    static User loginGuest() throws Exception {
        // Posts device_id to guest_login and builds the User from the data object of the JSON
        // reply; saveUser(user, true) stores it as the logged-in account, so each call switches to
        // a new guest.
        String body = RequestManager.post(LGUris.path("/game_sdk/light_game/account/guest_login"),
                Collections.singletonList(new RequestParam("device_id", AppLog.getDid())));
        User user = User.fromJson(new JSONObject(body).getJSONObject("data"));
        AccountManager.getInstance().saveUser(user, true);
        return user;
    }

    static void installDouyin() {
        // Only the package name is set; having it in the shadow package manager is what
        // thirdPartyEntriesHiddenWithoutDouyinOnBindAndSwitchPages turns off.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.ss.android.ugc.aweme";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The flow's page of that index, as MobileActivity maps it (no starter opens it itself). */
    static MobileActivity page(int flow, int index) throws Exception {
        // Opens the flow, idles so its own first page shows, then replaces it with the fragment
        // class getFragmentClass maps the index to.
        MobileActivity activity = open(flow);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.showFragment(FragmentBuilder.builder(MobileActivity.getFragmentClass(index)).build());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    static Intent result(Activity activity, String resultCode) throws Exception {
        // Waits for the page to finish, then checks result_code to tell which flow answered.
        waitFor(activity::isFinishing);
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(resultCode, data.getStringExtra("result_code"));
        return data;
    }

    @Test
    public void loggedInSwitchWarnsAndDeclineCancels() throws Exception {
        loginGuest();
        MobileActivity activity = open(MobileActivity.FLOW_LOGIN_SWITCH_ACCOUNT);
        // Declining the switch must finish with error_code -1004 under switch_account.
        activity.findViewById(R.id.btn_un_switch).performClick();
        Intent data = result(activity, "switch_account");
        assertEquals(-1004, data.getIntExtra("error_code", 0));
    }

    @Test
    public void confirmedSwitchFallsBackToNormalPageAndLogsInWithDouyin() throws Exception {
        User guest = loginGuest();
        installDouyin();
        OpenAuthApi.getInstance().signIn("dy_switch");
        MobileActivity activity = open(MobileActivity.FLOW_LOGIN_SWITCH_ACCOUNT);
        // Confirming falls back to the normal login page; once its third-party entry exists,
        // logging in through the signed-in dy_switch account returns a DOUYIN_AUTH user, and the
        // current openId is no longer the guest's.
        activity.findViewById(R.id.btn_switch).performClick();
        waitFor(() -> activity.findViewById(R.id.lg_login_dy_view) != null);
        click(activity, R.id.lg_login_dy_view);
        User user = result(activity, "switch_account").getParcelableExtra("user");
        assertEquals("DOUYIN_AUTH", user.loginType);
        assertEquals("dy_switch", user.nickname);
        assertFalse(guest.openId.equals(AccountManager.getInstance().getOpenId()));
    }

    @Test
    public void refusedAuthorizationShowsItsErrorAndStays() throws Exception {
        // The open-auth fake refuses with -2 and this message; the page must toast it and stay
        // open.
        OpenAuthApi.getInstance().refuse(-2, "用户取消授权");
        MobileActivity activity = page(MobileActivity.FLOW_LOGIN_SWITCH_ACCOUNT, MobileActivity.SWITCH_ACCOUNT_FRAGMENT_INDEX);
        activity.findViewById(R.id.tt_login_btn).performClick();
        waitFor(() -> "用户取消授权".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rememberedPhoneAccountSwitchesBackWithItsToken() throws Exception {
        User phone = loginGuest();
        // The first guest gets a masked mobile and is saved again, then a second guest logs in;
        // the SMS page must prefill the remembered number and log back into the first account's
        // openId.
        phone.mobile = "138****0000";
        AccountManager.getInstance().saveUser(phone, true);
        loginGuest();
        MobileActivity activity = page(MobileActivity.FLOW_LOGIN_SWITCH_ACCOUNT, MobileActivity.SWITCH_ACCOUNT_FRAGMENT_INDEX);
        activity.findViewById(R.id.sms_login_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("138****0000", ((TextView) activity.findViewById(R.id.phone)).getText().toString());
        activity.findViewById(R.id.btn_login).performClick();
        User user = result(activity, "switch_account").getParcelableExtra("user");
        assertEquals(phone.openId, user.openId);
    }

    @Test
    public void guestBindsDouyinOnceAndTheTakenAccountIsRefused() throws Exception {
        installDouyin();
        User guest = loginGuest();
        OpenAuthApi.getInstance().signIn("dy_bind");
        MobileActivity activity = open(MobileActivity.FLOW_VISITOR_BIND_ACCOUNT);
        waitFor(() -> activity.findViewById(R.id.lg_login_dy_view) != null);
        click(activity, R.id.lg_login_dy_view);
        Intent data = result(activity, "visitor_bind");
        assertTrue(data.getBooleanExtra("success", false));
        User bound = data.getParcelableExtra("user");
        // Binding keeps the guest's openId and changes its login type.
        assertEquals(guest.openId, bound.openId);
        assertEquals("DOUYIN_AUTH", bound.loginType);

        loginGuest();
        // A new guest tries to bind the same signed-in account from the bind page and must get
        // error_code 1208.
        MobileActivity again = page(MobileActivity.FLOW_VISITOR_BIND_ACCOUNT, MobileActivity.VISITOR_BIND_FRAGMENT_INDEX);
        again.findViewById(R.id.dy_bind_btn).performClick();
        assertEquals(1208, result(again, "visitor_bind").getIntExtra("error_code", 0));
    }

    static Intent smsBind(MobileActivity activity, int phoneInput, int next, String phone) throws Exception {
        // Waits for the phone input, enters the number, moves on, then types the code the fake
        // server last sent to that number; only setText follows, so entering the code alone must
        // complete the bind.
        waitFor(() -> activity.findViewById(phoneInput) != null);
        ((TextView) activity.findViewById(phoneInput)).setText(phone);
        click(activity, next);
        waitFor(() -> activity.findViewById(R.id.sms_code_et) != null);
        ((TextView) activity.findViewById(R.id.sms_code_et)).setText(LoginEndpoints.lastCode(phone));
        Intent data = result(activity, "visitor_bind");
        assertTrue(data.getBooleanExtra("success", false));
        return data;
    }

    /** The device answers a captcha, so the server counts its code sends afresh (other tests send too). */
    static void answerCaptcha() throws Exception {
        RequestParam device = new RequestParam("device_id", AppLog.getDid());
        // send_code needs the captcha text the fake server expects for this device, which
        // LoginEndpoints.captchaText supplies.
        RequestManager.post(LGUris.path("/game_sdk/light_game/account/captcha"), Collections.singletonList(device));
        RequestManager.post(LGUris.path("/game_sdk/light_game/account/send_code"), java.util.Arrays.asList(device,
                new RequestParam("mobile", "+86-13600136000"), new RequestParam("captcha", LoginEndpoints.captchaText(AppLog.getDid()))));
    }

    @Test
    public void guestBindsPhoneBySmsCodeFromBothBindPages() throws Exception {
        answerCaptcha();
        User guest = loginGuest();
        MobileActivity activity = open(MobileActivity.FLOW_VISITOR_BIND_ACCOUNT);
        // The first bind uses the flow's own start page; the second goes through the bind page's
        // SMS entry, with other input and button ids, and binds the second guest.
        User bound = smsBind(activity, R.id.lg_et_input_phone, R.id.lg_btn_next, "13600136001").getParcelableExtra("user");
        assertEquals(guest.openId, bound.openId);
        assertEquals("13600136001", bound.mobile);

        User other = loginGuest();
        MobileActivity page = page(MobileActivity.FLOW_VISITOR_BIND_ACCOUNT, MobileActivity.VISITOR_BIND_FRAGMENT_INDEX);
        page.findViewById(R.id.sms_bind_btn).performClick();
        bound = smsBind(page, R.id.tt_sms_login_phone_input, R.id.tt_sms_login_enter_btn, "13600136002").getParcelableExtra("user");
        assertEquals(other.openId, bound.openId);
    }

    @Test
    public void thirdPartyEntriesHiddenWithoutDouyinOnBindAndSwitchPages() throws Exception {
        // Without the package registered, both the third-party container and its title must be
        // GONE in each flow.
        for (int flow : new int[]{MobileActivity.FLOW_VISITOR_BIND_ACCOUNT, MobileActivity.FLOW_LOGIN_SWITCH_ACCOUNT}) {
            MobileActivity activity = open(flow);
            waitFor(() -> activity.findViewById(R.id.lg_tt_ss_login_third_container) != null);
            assertEquals(View.GONE, activity.findViewById(R.id.lg_tt_ss_login_third_container).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.lg_tt_ss_login_third_title_container).getVisibility());
        }
    }

    @Test
    public void visitorBindCloseCancels() throws Exception {
        loginGuest();
        MobileActivity activity = page(MobileActivity.FLOW_VISITOR_BIND_ACCOUNT, MobileActivity.VISITOR_BIND_FRAGMENT_INDEX);
        // Closing the bind page must cancel with -1004 and this error_msg.
        activity.findViewById(R.id.btn_close).performClick();
        Intent data = result(activity, "visitor_bind");
        assertEquals(-1004, data.getIntExtra("error_code", 0));
        assertEquals("取消绑定", data.getStringExtra("error_msg"));
    }

    static Activity bindPage(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static int status(Activity page) throws Exception {
        waitFor(page::isFinishing);
        // Defaults to 1 so a missing status extra can never pass as 0, the success value.
        return shadowOf(page).getResultIntent().getIntExtra("status", 1);
    }

    @Test
    public void vAppResultOpensBindPageGuestBindsAndTheTakenVAccountIsRefused() throws Exception {
        loginGuest();
        MobileActivity host = open(MobileActivity.FLOW_USER_FEEDBACK);
        // Passing the V app's request code back with a bind token and nickname must make the host
        // start VBindAccountActivity; the same intent is reused below for a second page.
        host.handleActivityResult(MobileActivity.REQUEST_CODE_START_V_APP, 0,
                new Intent().putExtra("v_bind_token", "v-1").putExtra("v_nick_name", "V友"));
        Intent started = shadowOf(host).getNextStartedActivity();
        OpenAuthApi.getInstance().signIn("dy_v");
        Activity page = bindPage(com.ss.union.vapp.VBindAccountActivity.class, started);
        assertEquals("V友", ((TextView) page.findViewById(R.id.lg_tv_vapp_user_name)).getText().toString());
        page.findViewById(R.id.lg_btn_v_bind_now).performClick();
        // Status 0 means bound.
        assertEquals(0, status(page));

        loginGuest();
        OpenAuthApi.getInstance().signIn("dy_v2");
        // A second guest binding the same token must see the has-bind layout, and dismissing it
        // ends with -10003.
        Activity other = bindPage(com.ss.union.vapp.VBindAccountActivity.class, started);
        other.findViewById(R.id.lg_btn_v_bind_now).performClick();
        waitFor(() -> other.findViewById(R.id.lg_v_has_bind_layout).getVisibility() == View.VISIBLE);
        other.findViewById(R.id.lg_tv_v_has_bind_i_know).performClick();
        assertEquals(-10003, status(other));
    }

    @Test
    public void vBindLaterAndMissingExtrasCancel() throws Exception {
        Activity page = bindPage(com.ss.union.vapp.VBindAccountActivity.class,
                new Intent().putExtra("key_v_token", "v-later"));
        // Choosing "bind later" ends with -10001; an intent with no extras ends with -10004 with
        // no click at all.
        page.findViewById(R.id.lg_btn_v_bind_later).performClick();
        assertEquals(-10001, status(page));
        assertEquals(-10004, status(bindPage(com.ss.union.vapp.VBindAccountActivity.class, new Intent())));
    }

    @Test
    public void olderBindPageBindsOnceThenSaysAlreadyBound() throws Exception {
        User guest = loginGuest();
        MobileActivity host = open(MobileActivity.FLOW_USER_FEEDBACK);
        com.ss.union.game.sdk.core.vapp.VBindAccountActivity.launch(host, "v-core-1", "V友", false, false);
        Activity page = bindPage(com.ss.union.game.sdk.core.vapp.VBindAccountActivity.class, shadowOf(host).getNextStartedActivity());
        // The game user is shown as the lg_v_visitor text followed by the guest's openId.
        assertEquals(host.getString(R.string.lg_v_visitor) + guest.openId,
                ((TextView) page.findViewById(R.id.lg_tv_game_user_name)).getText().toString());
        page.findViewById(R.id.lg_btn_v_bind_now).performClick();
        assertEquals(0, status(page));

        // The same guest with another token is refused: the has-bind notice appears, and
        // dismissing it ends with -10002.
        com.ss.union.game.sdk.core.vapp.VBindAccountActivity.launch(host, "v-core-2", "V友", false, false);
        Activity again = bindPage(com.ss.union.game.sdk.core.vapp.VBindAccountActivity.class, shadowOf(host).getNextStartedActivity());
        again.findViewById(R.id.lg_btn_v_bind_now).performClick();
        waitFor(() -> again.findViewById(R.id.lg_v_has_bind_layout).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.lg_tv_v_has_bind_i_know).performClick();
        assertEquals(-10002, status(again));
    }

    @Test
    public void nicknamePageChecksTheNameThenKeepsARandomOne() throws Exception {
        User guest = loginGuest();
        Bundle args = new Bundle();
        args.putString(UpdateNickNameFragment.pageFromKey, "visitor_bind");
        // Opened as if from visitor_bind; the page must prefill the current guest's nickname.
        UpdateNickNameFragment page = UpdateNickNameFragment.newInstance(args);
        // A one-slot array lets the lambda set a flag the test can read.
        boolean[] told = new boolean[1];
        page.setCallback(() -> told[0] = true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentFactory.show(host, page, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(guest.nickname, page.getNickName());
        page.nickNameInput.setText("bad name!");
        // The name "bad name!" must be rejected with the combination-rule toast.
        page.confirmButton.performClick();
        waitFor(() -> host.getString(R.string.lg_nick_name_combination_rule).equals(ShadowToast.getTextOfLatestToast()));
        // A random name must replace the input, then pass, be saved on the current user and show
        // the success toast.
        page.randomButton.performClick();
        waitFor(() -> !page.getNickName().equals("bad name!"));
        String name = page.getNickName();
        page.confirmButton.performClick();
        waitFor(() -> told[0]);
        assertEquals(name, AccountManager.getInstance().getCurrentUser().nickname);
        assertEquals(host.getString(R.string.lg_update_success), ShadowToast.getTextOfLatestToast());
    }
}
