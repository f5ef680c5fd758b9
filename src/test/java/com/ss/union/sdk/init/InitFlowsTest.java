/*
 * Robolectric tests drive InitActivity, which picks its page from the "flow_type" extra, through
 * the SDK entry points that start it. Each test triggers a flow, then openStarted takes the intent
 * the application recorded as started, checks its flow type, builds that activity and idles the
 * main looper. setUp builds a host FragmentActivity that stays up for the whole test and is
 * destroyed in tearDown. The consent test checks that the agreement is remembered across
 * start-ups. The exit test relies on the ProcessEnd shadow. The permission tests answer the system
 * dialog through the hidden dispatch path and compare the collected callback lists.
 */
package com.ss.union.sdk.init;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.sdk.init.fragment.PermissionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import gamesdk.internal.core.runtime.modules.base.utils.ActivityTracker;
import light.game.sdk.login.core.AgreementUrls;
import sdk.union.core.common.init.InitManager;
import sdk.union.core.common.util.ResourceHelper;

/** Privacy consent (flow 21), agreement pages (flow 20) and runtime permissions (flow 22). */
@RunWith(RobolectricTestRunner.class)
public class InitFlowsTest {
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FragmentActivity> host;
    /**
     * Each permission callback appends its granted list and then its denied list, so n answers
     * give 2n entries, in call order, and tests compare the whole list at once.
     */
    private final List<List<String>> results = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityTracker.init(app);
        // the application's start opened the privacy page: these tests open their own
        shadowOf(app).clearNextStartedActivities();
        // the game's page is up: the SDK starts its pages from it
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        host.destroy();
    }

    /**
     * Takes the next intent from the application's started-activity queue, so it fails if nothing
     * was started. A missing flow_type reads as -1 and fails the check. The page is then built
     * through setup (create, start, resume).
     */
    private ActivityController<InitActivity> openStarted(int flowType) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(flowType, intent.getIntExtra("flow_type", -1));
        ActivityController<InitActivity> controller = Robolectric.buildActivity(InitActivity.class, intent).setup();
        // Idles so work the page posted during setup has run before the test inspects its views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View view(Activity activity, String name) {
        // Views are found by resource name at run time through ResourceHelper, not by generated id
        // constants.
        return activity.findViewById(ResourceHelper.getInstance().getIdentifier("id", name));
    }

    private void request(boolean skipTimeSpace, String... targets) {
        // The callback records both lists for every answer, including answers given at once
        // without a page.
        PermissionFragment.requestPermissions(skipTimeSpace, targets, (granted, denied) -> {
            results.add(granted);
            results.add(denied);
        });
    }

    @Test
    public void startUpWaitsForConsentWhichIsRemembered() {
        boolean[] done = {false};
        // The completion callback is held back while consent is missing, so done stays false and a
        // flow 21 page is queued instead.
        startUp(done);
        assertFalse(done[0]);
        ActivityController<InitActivity> page = openStarted(21);
        // The view with this name is read as a TextView whose text is spanned; its two clickable
        // spans are the links checked below.
        TextView desc = (TextView) view(page.get(), "lg_privacy_policy_webView");
        Spanned text = (Spanned) desc.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The first link must start exactly where the user agreement label starts within the
        // description text.
        assertEquals(text.toString().indexOf(ResourceHelper.getInstance().getString("lg_privacy_policy_desc_user_agreement")),
                text.getSpanStart(links[0]));
        // Clicking that link starts the agreement page (flow 20) with the user agreement URL in
        // extra_url.
        links[0].onClick(desc);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(20, browser.getIntExtra("flow_type", -1));
        assertEquals(AgreementUrls.getUserAgreementUrl(), browser.getStringExtra("extra_url"));

        // Agreeing finishes the page; done is checked only after the page is destroyed.
        view(page.get(), "lg_privacy_policy_agree").performClick();
        assertTrue(page.get().isFinishing());
        page.destroy();
        assertTrue(done[0]);

        // The second start-up finds consent stored: the callback runs at once and no page is
        // started.
        done[0] = false;
        startUp(done);
        assertTrue(done[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static void startUp(boolean[] done) {
        // The second init argument is null here.
        LGSDKDevKit.init(() -> done[0] = true, null);
    }

    /** The process end throws here, so onDisagreeConfirmed's catch drops it before System.exit. */
    @Implements(Process.class)
    public static class ProcessEnd extends ShadowProcess {
        /**
         * Holds the pid from the last killProcess call, so a test can tell whether and for which
         * process the end was requested.
         */
        static int killed;

        @Implementation
        protected static void killProcess(int pid) {
            // The pid is stored before the throw so the test can read it even though the caller's
            // exit path is cut short.
            killed = pid;
            throw new IllegalStateException("process end");
        }
    }

    @Test
    @Config(shadows = ProcessEnd.class)
    public void firstDisagreeWarnsSecondEndsTheProcess() {
        // Proves the shadow is active and leaves killed at -1, the baseline that shows the first
        // deny did not end the process.
        try {
            Process.killProcess(-1);
            fail("the process end must throw before System.exit");
        } catch (IllegalStateException expected) {
        }
        // checkPrivacy with a no-op callback opens the consent page (flow 21) because consent has
        // not been given in this test.
        InitManager.checkPrivacy(app, () -> { });
        ActivityController<InitActivity> page = openStarted(21);
        // Back is swallowed on the consent page: it does not finish.
        page.get().onBackPressed();
        assertFalse(page.get().isFinishing());
        View deny = view(page.get(), "lg_privacy_policy_deny");
        // The first deny only shows the warning toast; killed still reads -1.
        deny.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ResourceHelper.getInstance().getString("lg_privacy_policy_waring_toast"), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, ProcessEnd.killed);

        deny.performClick();
        // The second deny reports an event whose label is click_disagree_second, read as the
        // newest AppLog event.
        AppLog.Event last = AppLog.getEvents().get(AppLog.getEvents().size() - 1);
        assertEquals("click_disagree_second", last.params.optString("label"));
        // the exit waits on the report's callback: then every page finishes and the process ends
        assertFalse(host.get().isFinishing());
        // Idling delivers the report's callback: the host and consent page finish and killProcess
        // receives this process's own pid.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.get().isFinishing());
        assertTrue(page.get().isFinishing());
        assertEquals(Process.myPid(), ProcessEnd.killed);
        page.destroy();
    }

    @Test
    public void agreementPageLoadsShowsErrorPanelAndGoesBackThroughHistory() {
        // startBrowser opens the agreement page (flow 20), whose WebView loads the given URL.
        InitActivity.startBrowser(app, "http://127.0.0.1/deal");
        ActivityController<InitActivity> page = openStarted(20);
        WebView web = (WebView) view(page.get(), "ss_webview");
        assertEquals("http://127.0.0.1/deal", shadowOf(web).getLastLoadedUrl());
        View failPanel = view(page.get(), "ll_loading_fail");
        // An error reporting a failed host lookup, used with a main-frame request so the page
        // treats the load as failed.
        WebResourceError noHost = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "no host"; }
        };
        // A main-frame error hides the WebView and shows the fail panel.
        shadowOf(web).getWebViewClient().onReceivedError(web, mainFrame(), noHost);
        assertEquals(View.VISIBLE, failPanel.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // Reload is clicked, then the load's finish is reported for the same URL, which swaps the
        // panel and WebView back.
        view(page.get(), "btn_reload").performClick();
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/deal");
        assertEquals(View.GONE, failPanel.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // a failed link, then back to the page before it: the page shows again
        shadowOf(web).getWebViewClient().onReceivedError(web, mainFrame(), noHost);
        // With history available, back goes one step through the WebView (one goBack) instead of
        // finishing the page.
        shadowOf(web).setCanGoBack(true);
        page.get().onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.get().isFinishing());
        // The earlier page starting and finishing again makes the WebView visible after the failed
        // link.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1/deal", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/deal");
        assertEquals(View.VISIBLE, web.getVisibility());
        // Without history, back finishes the page.
        shadowOf(web).setCanGoBack(false);
        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
        page.destroy();
    }

    /**
     * A GET request for the tested URL marked as main frame, with no redirect, gesture or headers.
     */
    private static WebResourceRequest mainFrame() {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1/deal"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void nothingToAskAnswersAtOnce() {
        shadowOf(app).grantPermissions(LOCATION);
        // LOCATION is granted but PHONE is not, so a flow 22 page is queued and the callback does
        // not run.
        request(true, LOCATION, PHONE);
        // PHONE is not granted but skipTimeSpace=true asks for it: the page opens
        assertEquals(22, shadowOf(app).getNextStartedActivity().getIntExtra("flow_type", -1));
        // With both granted, no page starts and the callback answers at once. results holds just
        // this one pair, since the first request's page was never built and never answered.
        shadowOf(app).grantPermissions(PHONE);
        request(true, LOCATION, PHONE);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Arrays.asList(Arrays.asList(LOCATION, PHONE), Collections.emptyList()), results);
    }

    @Test
    public void permanentDenialShowsTheSettingsGuide() {
        // asked from inside an answered request's callback
        PermissionFragment.requestPermissions(true, new String[0], (granted, denied) -> request(true, LOCATION));
        ActivityController<InitActivity> page = openStarted(22);
        // answer denies LOCATION. With no rationale flagged, the denial is treated as permanent:
        // the warning text and the allow button switch to the settings guide.
        ShadowActivity.PermissionsRequest asked = answer(page);
        assertArrayEquals(new String[]{LOCATION}, asked.requestedPermissions);
        // The time of the system request is stored for LOCATION and is positive after asking.
        assertTrue(InitManager.getHandler().getPermissionRequestTime(LOCATION) > 0);
        assertEquals(ResourceHelper.getInstance().getString("lg_request_permission_waring2"),
                ((TextView) view(page.get(), "lg_request_permission_waring")).getText().toString());
        assertEquals(ResourceHelper.getInstance().getString("lg_request_permission_go_setting"),
                ((TextView) view(page.get(), "lg_request_permission_allow")).getText().toString());
        // Deny closes the page; after destroy and idling the callback gives no grants and LOCATION
        // denied.
        view(page.get(), "lg_request_permission_deny").performClick();
        page.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Collections.emptyList(), Arrays.asList(LOCATION)), results);
    }

    @Test
    public void allowOnRationaleAsksAgainAndTheGrantFinishes() {
        // With the rationale flag set, the denied LOCATION keeps the page open and allow asks the
        // system again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, true);
        request(true, LOCATION);
        ActivityController<InitActivity> page = openStarted(22);
        answer(page);
        view(page.get(), "lg_request_permission_allow").performClick();
        shadowOf(app).grantPermissions(LOCATION);
        // The second system request is answered with a grant, which finishes the page.
        deliver(page.get(), shadowOf(page.get()).getLastRequestedPermission(), PackageManager.PERMISSION_GRANTED);
        assertTrue(page.get().isFinishing());
        page.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The callback then reports LOCATION granted and nothing denied.
        assertEquals(Arrays.asList(Arrays.asList(LOCATION), Collections.emptyList()), results);
    }

    @Test
    public void withoutSkipPhoneStateHoldsAndTwoDaysSpaceTheAsks() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        request(false, LOCATION);
        ActivityController<InitActivity> page = openStarted(22);
        answer(page);
        // phone state is no target, yet its rationale panel holds the user
        assertEquals(ResourceHelper.getInstance().getString("lg_request_permission_waring1"),
                ((TextView) view(page.get(), "lg_request_permission_waring")).getText().toString());
        // allow asks again, but location was asked less than two days ago: the request ends
        view(page.get(), "lg_request_permission_allow").performClick();
        assertTrue(page.get().isFinishing());
        page.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // A repeat request inside the two-day spacing starts no page and answers at once with
        // LOCATION denied.
        request(false, LOCATION);
        assertNull(shadowOf(app).getNextStartedActivity());
        List<String> denied = Arrays.asList(LOCATION);
        // Two identical pairs: the one answered through the page and the one answered at once.
        assertEquals(Arrays.asList(Collections.emptyList(), denied, Collections.emptyList(), denied), results);
    }

    /** After the 100 ms delay the page asks the system; the user denies all. */
    private static ShadowActivity.PermissionsRequest answer(ActivityController<InitActivity> page) {
        // Advances the main looper by the 100 ms so the delayed system request has been made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowActivity.PermissionsRequest asked = shadowOf(page.get()).getLastRequestedPermission();
        // Clears queued starts so later checks of the started-activity queue see only what follows
        // the answer.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        deliver(page.get(), asked, PackageManager.PERMISSION_DENIED);
        shadowOf(Looper.getMainLooper()).idle();
        return asked;
    }

    /** As the system does: through dispatchRequestPermissionsResult, which also ends the pending request. */
    private static void deliver(Activity activity, ShadowActivity.PermissionsRequest asked, int result) {
        // One result per requested permission, all set to the same value.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        // The extras carry the same keys as the platform's permission-result intent, which the
        // dispatch method reads.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Called by reflection because dispatchRequestPermissionsResult is not public API; going
        // through it lets the activity clear its pending request as well as call
        // onRequestPermissionsResult.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, asked.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, data));
    }
}
