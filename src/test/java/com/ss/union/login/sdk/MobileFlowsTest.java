/*
 * Drives MobileActivity through its flows under Robolectric. Each test builds the activity from an
 * intent that names a flow type plus that flow's extras, clicks its views, and then checks the
 * text shown, the fragment left on top, the result handed back and whether the activity finishes.
 * Before every test the local SdkServer is started and AccountManager is initialised on the
 * application. The start-up privacy activity is also cleared, so only activities the flows
 * themselves start remain to inspect. open and top are the shared helpers, and waitFor from
 * LoginFlowTest polls until pages added asynchronously have appeared.
 */
package com.ss.union.login.sdk;

import static com.ss.union.login.sdk.LoginFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prilarel.minigame.R;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.fragment.AnnouncementFragment;
import com.ss.union.login.sdk.fragment.LGRealNameAuthFragment;
import com.ss.union.login.sdk.fragment.LgLoginRealNameSelectFragment;
import com.ss.union.login.sdk.login.normal.impl.NormalBindFragment;
import com.ss.union.login.sdk.login.normal.impl.NormalSwitchFragment;
import com.ss.union.login.sdk.model.LGPayResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import internal.sdk.union.game.impl.common.util.chain.TaskChain;
import internal.sdk.union.game.impl.core.startup.task.AnnouncementInitTask;
import sdk.carrier.onekey.core.api.CarrierAuthApi;
import sdkserver.MobileFlowEndpoints;
import sdkserver.SdkServer;
import union.sdk.core.feature.account.manager.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class MobileFlowsTest {

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        AccountManager.init(RuntimeEnvironment.getApplication());
        // the start-up's privacy page is not what these flows start
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Points any intent at MobileActivity, overriding a component already set, and runs create,
     * start and resume so the views asserted on already exist. The intent's extras alone decide
     * which flow is shown, which lets the announcement test reuse an intent captured from the
     * application.
     */
    static MobileActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), MobileActivity.class);
        return Robolectric.buildActivity(MobileActivity.class, intent).setup().get();
    }

    /**
     * Shorthand for flows set up by a single int extra beside the flow type, such as the notice
     * "type" or the "real_name_type" of the select page.
     */
    static MobileActivity open(int flow, String key, int value) {
        return open(new Intent().putExtra(MobileActivity.BUNDLE_FLOW_TYPE, flow).putExtra(key, value));
    }

    /**
     * Treats the fragment added last as the page on screen. The list must be non-empty, or get
     * throws, so it is only useful once the flow has shown a page.
     */
    static Fragment top(MobileActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void antiAddictionNoticeGivesEachTypeItsTextAndCode() {
        // Each row holds a notice type extra, the string resource its message must show, and the
        // error number the global callback must receive. Types 201 and 202 share one number, as do
        // 203 and 204.
        int[][] table = {{201, R.string.lg_tt_ss_anti_addi_real_name_teenager, -5002}, {202, R.string.lg_tt_ss_anti_addi_un_real_name_teenager, -5002}, {203, R.string.lg_tt_ss_anti_addi_holiday, -5001},
                {204, R.string.lg_tt_ss_anti_addi_un_holiday, -5001}, {205, R.string.lg_tt_ss_anti_addi_create_guest_fail, -5003},
                {206, R.string.lg_tt_ss_anti_addi_time_limited, -5004}};
        for (int[] row : table) {
            // A one-element array lets the lambda store the result. A fresh array and a fresh
            // callback for every row keep one row's result from passing the next row's checks.
            LGAntiAddictionGlobalResult[] told = new LGAntiAddictionGlobalResult[1];
            LGSDKDevKit.getRealNameManager().setAntiAddictionGlobalCallback(result -> told[0] = result);
            MobileActivity activity = open(MobileActivity.FLOW_ANTI_ADDI, "type", row[0]);
            assertEquals(activity.getString(row[1]), ((TextView) activity.findViewById(R.id.msg_tv)).getText().toString());
            // Back must not close the notice: it stays open until the confirm button is pressed.
            activity.onBackPressed();
            assertFalse(activity.isFinishing());
            activity.findViewById(R.id.confirm_btn).performClick();
            // Checked right after the click with no waiting, so the confirm button reports to the
            // global callback synchronously, with autoPopup set, and then finishes the activity.
            assertTrue(told[0].autoPopup);
            assertEquals(row[2], told[0].getErrNo());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void selectPageContinuesToTheFormWithoutClose() throws Exception {
        // Type 105 is also classed as a select page; the flow below uses 104, whose dialog shows
        // the guest time-limit description.
        assertTrue(LGRealNameAuthFragment.isSelectPageType(105));
        MobileActivity activity = open(MobileActivity.FLOW_LOGIN_REAL_NAME_PAGE, "real_name_type", 104);
        assertEquals(activity.getString(R.string.lg_login_and_real_name_dialog_description_guest_time_limit),
                ((TextView) activity.findViewById(R.id.lg_sdk_common_dialog_tv_content)).getText().toString());
        // The secondary button leads on to the identity form. That page is added asynchronously,
        // hence the wait for both the fragment and its view.
        activity.findViewById(R.id.lg_sdk_common_weakness_btn).performClick();
        waitFor(() -> top(activity) instanceof LGRealNameAuthFragment && top(activity).getView() != null);
        LGRealNameAuthFragment form = (LGRealNameAuthFragment) top(activity);
        // Reached through the select page, the form shows a back button and hides its close
        // button.
        assertEquals(View.GONE, form.closeButton.getVisibility());
        assertEquals(View.VISIBLE, form.backButton.getVisibility());
    }

    @Test
    public void selectPageWithoutArgumentsContinuesToTheForm() throws Exception {
        MobileActivity activity = open(MobileActivity.FLOW_LOGIN_REAL_NAME_PAGE, "real_name_type", 104);
        // Built with null arguments, the select fragment must still reach the form, so its
        // secondary button cannot rely on any argument being present.
        LgLoginRealNameSelectFragment bare = LgLoginRealNameSelectFragment.newInstance(null);
        // Pushed on top of the page the flow already opened; its view only exists once the
        // transaction has run, so the test waits for it before clicking.
        activity.showFragment(bare);
        waitFor(() -> bare.getView() != null);
        bare.secondaryButton.performClick();
        waitFor(() -> top(activity) instanceof LGRealNameAuthFragment && top(activity).getView() != null);
    }

    @Test
    public void selectPageGoesToLoginBySwitchWithoutAccountAndByBindWithOne() throws Exception {
        // no SIM: the one-key pages hand over to the phone-number pages
        CarrierAuthApi.getInstance().setSim(null, null);
        // With no account logged in, a type 108 page shows its close icon and its enhance button
        // opens the switch page. The switch page receives flags saying it came from the visitor
        // limit and should show its own close button.
        MobileActivity activity = open(MobileActivity.FLOW_LOGIN_REAL_NAME_PAGE, "real_name_type", 108);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lg_sdk_common_dialog_iv_close).getVisibility());
        activity.findViewById(R.id.lg_sdk_common_enhance_btn).performClick();
        waitFor(() -> top(activity) instanceof NormalSwitchFragment);
        assertTrue(top(activity).getArguments().getBoolean("key_from_visitor_limit"));
        assertTrue(top(activity).getArguments().getBoolean("key_is_show_close_btn"));

        // After a guest login, the enhance button on a type 104 page opens the bind page instead,
        // and that page's close-button flag is false.
        AccountSwitchBindTest.loginGuest();
        MobileActivity bound = open(MobileActivity.FLOW_LOGIN_REAL_NAME_PAGE, "real_name_type", 104);
        bound.findViewById(R.id.lg_sdk_common_enhance_btn).performClick();
        waitFor(() -> top(bound) instanceof NormalBindFragment);
        assertFalse(top(bound).getArguments().getBoolean("key_is_show_close_btn"));
    }

    @Test
    public void announcementStepShowsEachNoticeAndTheLastFinishes() throws Exception {
        // A three-byte file in the cache directory is offered through a file Uri as the update's
        // download. The saved copy reaching length 3 shows the whole file was copied.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "game.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        // The notice list is static, so it is cleared first to keep notices from earlier tests
        // out; the notices are shown in the order they are added.
        MobileFlowEndpoints.NOTICES.clear();
        // Notice 7 is a type 1 notice with only a title and a page URL.
        MobileFlowEndpoints.NOTICES.add(new JSONObject().put("id", 7).put("type", 1).put("title", "用户协议更新")
                .put("notice_common_url", "https://notice.example/7"));
        // Notice 8 is a type 2 notice that also carries click_url, game_pkg and game_name. Its
        // page is the one that starts a download.
        MobileFlowEndpoints.NOTICES.add(new JSONObject().put("id", 8).put("type", 2).put("title", "新版本")
                .put("notice_common_url", "https://notice.example/8").put("click_url", Uri.fromFile(apk).toString())
                .put("game_pkg", "com.example.game").put("game_name", "game"));
        // Runs the start-up announcement step on its own. It starts MobileActivity from the
        // application, so the intent is taken from the application's shadow and then built through
        // open.
        new AnnouncementInitTask().run(new TaskChain());
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MobileActivity activity = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("用户协议更新", ((TextView) activity.findViewById(R.id.announce_title)).getText().toString());
        // The id of notice 7 is written to the lg_announce preferences once it is shown, before
        // anything is clicked.
        assertTrue(activity.getSharedPreferences("lg_announce", Context.MODE_PRIVATE).contains("7"));
        activity.findViewById(R.id.agree_btn).performClick();
        // Agreeing moves the top announcement page to index 1, the second notice, and the test
        // waits for that page's view before reading it.
        waitFor(() -> ((AnnouncementFragment) top(activity)).index == 1 && top(activity).getView() != null);
        View page = top(activity).getView();
        assertEquals("新版本", ((TextView) page.findViewById(R.id.announce_title)).getText().toString());
        // The update notice starts its download as soon as it is shown, so downloadId is already
        // non-zero before the update button is pressed.
        assertTrue(((AnnouncementFragment) top(activity)).downloadId != 0);
        // Pressing update on the last notice finishes the activity, while the download goes on and
        // is saved in the files directory as game_100.0.0.apk.
        page.findViewById(R.id.update_btn).performClick();
        assertTrue(activity.isFinishing());
        File saved = new File(activity.getFilesDir(), "game_100.0.0.apk");
        waitFor(() -> saved.length() == 3);
    }

    @Test
    public void payPageReturnsUnpaidOnLeaving() {
        // The pay flow is given the cash-desk URL, the order number and the page title; only the
        // title is checked on screen.
        MobileActivity activity = open(new Intent().putExtra(MobileActivity.BUNDLE_FLOW_TYPE, MobileActivity.FLOW_PAY)
                .putExtra("cash_desk_h5_url", "https://pay.example/desk").putExtra("order_no", "A100").putExtra("pay_title", "收银台"));
        assertEquals("收银台", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Leaving by back finishes the activity with a pay_result whose code is 104 and whose
        // extras keep order_no A100, so the caller can tell which order went unpaid.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        LGPayResult result = shadowOf(activity).getResultIntent().getParcelableExtra("pay_result");
        assertEquals(104, result.resultCode);
        assertEquals("A100", result.extras.get("order_no"));
    }

    @Test
    public void screenRecordReturnsTheCaptureGrant() {
        // The screen-record flow, opened with a transparent background.
        MobileActivity activity = open(new Intent().putExtra(MobileActivity.BUNDLE_FLOW_TYPE, MobileActivity.FLOW_SCREEN_RECORD)
                .putExtra(MobileActivity.KEY_IS_BG_TRANSPARENT, true));
        Intent capture;
        // Skips every started-for-result intent that targets MobileActivity itself; the first one
        // aimed elsewhere is taken as the capture request.
        do {
            capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (MobileActivity.class.getName().equals(capture.getComponent().getClassName()));
        Intent grant = new Intent().putExtra("grant", 1);
        // The OK code and the intent sent back for the capture request must come out unchanged as
        // this activity's own result, and the activity then finishes.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, grant);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("grant", 0));
        assertTrue(activity.isFinishing());
    }
}
