/*
 * Tests the SDK's dialog pages inside a plain Activity: real-name submission against the local
 * server, ID card checks and the agreement link, the anti-addiction exit, the age badge, and the
 * age-tips page retrying after a network failure. Each page lives in a MainDialog fragment tagged
 * "MainDialog", found after idling the main looper. Server answers arrive on other threads, so
 * waitFor polls with short sleeps while draining the looper. Static config fields changed by a
 * test are restored in finally blocks so later tests start from the same values.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.prilarel.minigame.R;
import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.age_tips.AgeTipsImageView;
import com.ss.union.game.sdk.core.age_tips.LGAgeTipsDetailFragment;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.privolio.ad.PrivolioAdAdapter;
import internal.sdk.union.game.impl.core.startup.config.InitConfig;
import sdkserver.GameDialogEndpoints;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class GameDialogPagesTest {
    Activity activity;

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        // Clearing the server's verified set makes a card accepted in an earlier test be checked
        // afresh.
        GameDialogEndpoints.VERIFIED.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    MainDialog dialog() {
        // Idling first lets a pending fragment transaction commit, so a just-shown or just-closed
        // dialog is seen; null means no dialog is open.
        shadowOf(Looper.getMainLooper()).idle();
        return (MainDialog) activity.getFragmentManager().findFragmentByTag("MainDialog");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms allow about five seconds of real time; the final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Records the page callback and the global callback set through LGSDKDevKit. */
    static class Results implements LGRealNameCallback {
        final List<String> calls = new ArrayList<>();

        /**
         * Each call is stored as one string, so a test can compare the whole sequence by the
         * list's text.
         */
        public void onSuccess(boolean valid, boolean adult) {
            calls.add("success " + valid + " " + adult);
        }

        public void onFail(int code, String message) {
            calls.add("fail " + code + " " + message);
        }
    }

    RealNameFragment fillRealName(int type, Results page, String card) {
        RealNameFragment.launch(type, page);
        // The fields are set through their views, so the page's own text listeners run as they
        // would for typing.
        View root = dialog().getView();
        ((EditText) root.findViewById(R.id.lg_rl_name_et)).setText("张三");
        ((EditText) root.findViewById(R.id.lg_rl_card_et)).setText(card);
        ((CheckBox) root.findViewById(R.id.lg_privacy_checkbox)).setChecked(true);
        // The fragment is taken before the click, because a successful submit closes the dialog
        // and content can no longer be reached.
        RealNameFragment fragment = (RealNameFragment) dialog().content;
        root.findViewById(R.id.lg_submit_fl).performClick();
        return fragment;
    }

    @Test
    public void realNameSuccessTellsBothCallbacksAndCloses() throws Exception {
        Results page = new Results();
        Results global = new Results();
        LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(global);
        // Type 108 with this card succeeds: both the page and the global callback get valid and
        // adult as true, and the dialog closes.
        fillRealName(RealNameFragment.TYPE_108, page, "110105199001011232");
        waitFor(() -> !page.calls.isEmpty());
        assertEquals("[success true true]", page.calls.toString());
        assertEquals("[success true true]", global.calls.toString());
        assertNull(dialog());
    }

    @Test
    public void refusedIdShowsInlineErrorAndCloseFails() throws Exception {
        Results page = new Results();
        // Type 109 with a card differing only in its last digit is refused: the error shows under
        // the field, and no callback runs until close reports -1004.
        RealNameFragment fragment = fillRealName(RealNameFragment.TYPE_109, page, "110105199001011233");
        View root = fragment.getView();
        assertEquals("根据国家相关规定，支付前需完成实名认证", ((TextView) root.findViewById(R.id.real_name_msg_tv)).getText().toString());
        TextView error = root.findViewById(R.id.lg_card_error_tv);
        waitFor(() -> "身份证号不合法".equals(error.getText().toString()));
        assertTrue(page.calls.isEmpty());
        root.findViewById(R.id.lg_rl_close).performClick();
        assertEquals("[fail -1004 取消实名认证]", page.calls.toString());
    }

    @Test
    public void idCheckAndAgreementLink() {
        // Accepted here: 15 digits, or 18 characters ending in x. Rejected: 16 characters, or a
        // final Y.
        assertTrue(RealNameFragment.isValidIdCard("110105900101123"));
        assertTrue(RealNameFragment.isValidIdCard("11010519900101123x"));
        assertFalse(RealNameFragment.isValidIdCard("1101051990010112"));
        assertFalse(RealNameFragment.isValidIdCard("11010519900101123Y"));

        RealNameFragment.launch(RealNameFragment.TYPE_100, new Results());
        View root = dialog().getView();
        ((EditText) root.findViewById(R.id.lg_rl_card_et)).setText("11010519900101123Y");
        // An invalid card shows ERROR_FORMAT as soon as it is typed, with no submit.
        assertEquals(RealNameFragment.ERROR_FORMAT, ((TextView) root.findViewById(R.id.lg_card_error_tv)).getText().toString());
        // a valid 15-digit card with one more digit typed is not submittable
        ((EditText) root.findViewById(R.id.lg_rl_name_et)).setText("张三");
        ((EditText) root.findViewById(R.id.lg_rl_card_et)).setText("110105900101123");
        assertTrue(root.findViewById(R.id.lg_submit_fl).isEnabled());
        ((EditText) root.findViewById(R.id.lg_rl_card_et)).append("4");
        assertFalse(root.findViewById(R.id.lg_submit_fl).isEnabled());
        TextView link = root.findViewById(R.id.lg_real_name_privacy_container);
        ((Spannable) link.getText()).getSpans(0, 6, ClickableSpan.class)[0].onClick(link);
        shadowOf(Looper.getMainLooper()).idle();
        BrowserFragment browser = (BrowserFragment) activity.getFragmentManager().findFragmentByTag("MainDialog")
                .getChildFragmentManager().findFragmentByTag("BrowserFragment");
        assertEquals(CoreUrls.Privacy.getIdentifyProtocolUrl(), shadowOf(browser.webView).getLastLoadedUrl());
    }

    @Test
    public void antiAddictionConfirmEndsGameThroughHostCallback() {
        // The adapter gets the activity in both roles, and an ad is requested before the page
        // opens; the exit listener is what the confirm button must end up calling.
        PrivolioAdAdapter adapter = new PrivolioAdAdapter(activity, activity);
        AtomicBoolean exited = new AtomicBoolean();
        adapter.setExitListener(() -> exited.set(true));
        adapter.playAdForUser("user", "code");

        AntiAddictionFragment.show();
        MainDialog dialog = dialog();
        // Back is consumed (true) but neither closes the page nor exits; only confirm ends the
        // game.
        assertTrue(dialog.onBackPressed());
        assertFalse(exited.get());
        dialog.getView().findViewById(R.id.confirm_btn).performClick();
        // The time is read right after the click, so the posted process end can be checked as due
        // exactly 1000 ms later.
        long clicked = SystemClock.uptimeMillis();
        assertTrue(exited.get());
        assertNull(dialog());
        // the process end is only posted, one second later; the test never lets it run
        assertEquals(clicked + 1000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }

    @Test
    public void ageBadgePerConfiguredAge() {
        AgeTipsImageView badge = new AgeTipsImageView(activity);
        try {
            // Each pair is a configured age and the drawable expected for it; Robolectric records
            // which resource id created a drawable.
            int[][] cases = {{8, R.drawable.lg_age_8_tips}, {12, R.drawable.lg_age_12_tips}, {16, R.drawable.lg_age_16_tips}};
            for (int[] c : cases) {
                ConfigManager.AppConfig.mAgeTipsType = c[0];
                badge.updateAgeTips(activity, AgeTipsImageView.ShowMode.PLAIN_MODE);
                assertEquals(View.VISIBLE, badge.getVisibility());
                assertEquals(c[1], shadowOf(badge.getDrawable()).getCreatedFromResId());
            }
            // An age of 10 has no badge, so the view is hidden.
            ConfigManager.AppConfig.mAgeTipsType = 10;
            badge.updateAgeTips(activity, AgeTipsImageView.ShowMode.PLAIN_MODE);
            assertEquals(View.GONE, badge.getVisibility());
        } finally {
            // The static field is set back to -1 whatever the outcome, so later tests do not
            // inherit an age.
            ConfigManager.AppConfig.mAgeTipsType = -1;
        }
    }

    @Test
    public void ageTipsDetailShowsNoNetworkCardThenRetries() throws Exception {
        // The server property is saved for the finally block; port 1 on the loopback address
        // refuses connections, so the first load fails quickly.
        String server = System.getProperty(LGUris.SERVER_PROPERTY);
        ConfigManager.AppConfig.mAgeTipsType = 12;
        // Clearing the stored detail text forces the page to ask the server.
        InitConfig.AgeTips.Detail.value = null;
        try {
            System.setProperty(LGUris.SERVER_PROPERTY, "http://127.0.0.1:1");
            LGAgeTipsDetailFragment.show(null);
            View root = dialog().getView();
            View card = root.findViewById(R.id.lg_age_tips_window_no_net_card);
            TextView text = root.findViewById(R.id.lg_age_tips_window_text_content);
            waitFor(() -> card.getVisibility() == View.VISIBLE);
            // The real address is restored before the retry, so the retry reaches the server.
            System.setProperty(LGUris.SERVER_PROPERTY, server);
            card.findViewById(R.id.lg_tv_retry).performClick();
            waitFor(() -> text.getText().toString().startsWith("本游戏适合12岁以上"));
            assertEquals(View.GONE, card.getVisibility());
            // the text is kept, so the page opens with it and asks nothing
            root.findViewById(R.id.lg_btn_close).performClick();
            // The refusing address is set again, so the reopened page can only show text kept from
            // the earlier load.
            System.setProperty(LGUris.SERVER_PROPERTY, "http://127.0.0.1:1");
            LGAgeTipsDetailFragment.show(null);
            TextView again = dialog().getView().findViewById(R.id.lg_age_tips_window_text_content);
            assertEquals(text.getText().toString(), again.getText().toString());
        } finally {
            System.setProperty(LGUris.SERVER_PROPERTY, server);
            ConfigManager.AppConfig.mAgeTipsType = -1;
        }
    }
}
