/*
 * Drives MainActivity through a Robolectric start-up the way a user would. It checks each splash
 * stage, the permission outcomes, loss of network, back handling, lifecycle events sent to the
 * page and SDK initialisation. The static helpers launch, answerPermissions, agreePrivacy, tips
 * and topPage are shared with StartApp, so they must keep the real start order: launch, then
 * permission answers, then idling the main looper so posted start-up work runs. Splash progress is
 * read from the static MainActivity.mSplashDialog, so each check sees the dialog made by the
 * latest launch.
 */
package com.prilarel.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.framework.adapter.api.MPFramework;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.sdk.init.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

import app.bridge.NativeBridge;
import sdk.union.core.common.util.ResourceHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts MainActivity from its launcher intent, as the launcher does. */
    static ActivityController<MainActivity> launch() {
        // The intent comes from the package manager rather than being built by hand, so the
        // activity gets the launcher's action and category. setup() then runs create, start and
        // resume and makes the window visible.
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Answers each permission request as a user tapping Allow (or Deny for the code given). */
    static void answerPermissions(MainActivity activity, int denyCode) {
        // answered holds the request last handled. getLastRequestedPermission keeps returning the
        // same object until a new request is made, so the loop ends once a result no longer leads
        // the activity to ask for anything new.
        ShadowActivity.PermissionsRequest answered = null;
        ShadowActivity.PermissionsRequest asked;
        while ((asked = shadowOf(activity).getLastRequestedPermission()) != null && asked != answered) {
            answered = asked;
            // Request codes are compared exactly, so -1 denies nothing. For example, denyCode 2
            // grants the request with code 1 and denies the one with code 2.
            boolean allow = asked.requestCode != denyCode;
            if (allow) {
                // Granting at the shadow application makes later permission checks agree with the
                // result array that follows.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            }
            // the system's answer ends the request before the result comes in
            ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
            // The result goes straight to the activity callback; the loop condition then sees
            // whether handling it started another request.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        }
    }

    /** Taps Agree on the privacy page that the SDK start-up opened, as a user would; returns its text. */
    static String agreePrivacy() {
        Intent intent;
        do {
            // Drains the started-activity queue up to the privacy page's intent and drops any
            // other started activity on the way; the loop also ends if the queue empties, leaving
            // intent null.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null
                || !InitActivity.class.getName().equals(intent.getComponent().getClassName())));
        ActivityController<InitActivity> page = Robolectric.buildActivity(InitActivity.class, intent).setup();
        // Idling runs the page's posted work before its text view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The text is captured before Agree is clicked, because the click and the destroy below
        // end the page.
        String text = ((TextView) page.get().findViewById(ResourceHelper.getIdentifier("id", "lg_privacy_policy_webView"))).getText().toString();
        page.get().findViewById(ResourceHelper.getIdentifier("id", "lg_privacy_policy_agree")).performClick();
        // Destroying the controller ends the page's lifecycle so it does not linger into the rest
        // of the test.
        page.destroy();
        return text;
    }

    static String tips() {
        // The tips text begins with the current stage's string, and more may follow, so the tests
        // compare it with startsWith.
        return MainActivity.mSplashDialog.tipsView.getText().toString();
    }

    static H5Page topPage() {
        // The top page is found through the framework's service registry by interface name, so it
        // exists only after the entry page has been loaded.
        H5Service service = (H5Service) MPFramework.getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        return service.getTopH5Page();
    }

    @Test
    public void startShowsSplashThenLoadsTheEntryPageUnderRoot() throws Exception {
        MainActivity activity = launch().get();
        // Right after launch, before any permission answer, the splash is on the permission stage.
        assertTrue(tips().startsWith(activity.getString(R.string.init_permissions)));

        answerPermissions(activity, -1);
        assertTrue(tips().startsWith(activity.getString(R.string.init_webview)));
        // Idling runs the web view set-up that the permission result posted, which moves the
        // splash to the game stage.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tips().startsWith(activity.getString(R.string.init_game)));
        RelativeLayout root = activity.findViewById(R.id.root);
        WebView web = (WebView) root.getChildAt(0);
        assertEquals(NativeBridge.getEntryUrl(activity), shadowOf(web).getLastLoadedUrl());
        // Asking the web view client for the entry URL shows the page is answered locally: HTML
        // whose text calls hideSplash through the page bridge.
        WebResourceResponse page = shadowOf(web).getWebViewClient()
                .shouldInterceptRequest(web, NativeBridge.getEntryUrl(activity));
        assertEquals("text/html", page.getMimeType());
        assertTrue(read(page.getData()).contains("AlipayJSBridge.call('hideSplash'"));
    }

    @Test
    public void deniedOptionalPermissionLetsStartUpGoOn() {
        MainActivity activity = launch().get();
        // Code 1 is the optional request: its denial shows a toast, but start-up still moves on to
        // the web view stage.
        answerPermissions(activity, 1);
        assertEquals(activity.getString(R.string.optional_permission_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(tips().startsWith(activity.getString(R.string.init_webview)));
    }

    @Test
    public void deniedMandatoryPermissionStopsStartUp() {
        MainActivity activity = launch().get();
        // Denying code 2, the mandatory request, leaves the splash stuck on the permission stage.
        answerPermissions(activity, 2);
        assertEquals(activity.getString(R.string.mandatory_permission_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(tips().startsWith(activity.getString(R.string.init_permissions)));
    }

    @Test
    public void noNetworkShowsRestartDialogThatSchedulesRelaunch() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network info the activity counts as offline, so after permissions and
        // idling it shows a dialog instead of loading the game.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = launch().get();
        answerPermissions(activity, -1);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // The negative button is the restart choice. It shows a toast and schedules a relaunch
        // alarm, and it does not kill the process in this flow.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.restarting_app), ShadowToast.getTextOfLatestToast());
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        MainActivity activity = launch().get();
        // The first back press only shows a hint toast. A second press inside the window finishes
        // the activity and kills the process, which Robolectric records instead of doing.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back_again_to_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pauseAndResumeTellThePage() {
        ActivityController<MainActivity> controller = launch();
        answerPermissions(controller.get(), -1);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();
        controller.resume();
        // The last two bridge events must be onHide then onShow, in the order pause and resume
        // ran; reading n - 2 and n - 1 relies on nothing being sent after them.
        int n = topPage().getBridge().getSentEvents().size();
        assertEquals("onHide", topPage().getBridge().getSentEvents().get(n - 2).getJSONObject("data").getString("func"));
        assertEquals("onShow", topPage().getBridge().getSentEvents().get(n - 1).getJSONObject("data").getString("func"));
    }

    @Test
    public void sdkStartsWithTheApplicationAndCallsInitCallbacks() {
        // Nothing has answered the privacy page yet, so SDK init is still pending; agreeing
        // completes it.
        assertFalse(LGSDKCore.isSdkInitSuccess());
        agreePrivacy();
        assertTrue(LGSDKCore.isSdkInitSuccess());
        AtomicInteger called = new AtomicInteger();
        // A callback added after init has succeeded is called at once, exactly one time.
        LGSDKCore.addSdkInitCallback(called::incrementAndGet);
        assertEquals(1, called.get());
    }

    @Test
    public void assetTextKeepsItsLineBreaks() {
        // A fresh X5WebView is passed in only to supply a context. The check is that the read text
        // keeps its "\n" line feeds.
        String page = X5WebView.readAsset(new X5WebView(RuntimeEnvironment.getApplication()), "cache/web/index.html");
        assertTrue(page.contains("function ready() {\n  AlipayJSBridge.call('hideSplash', {});\n}\n"));
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // transferTo copies every byte first, and the bytes are decoded as UTF-8 only afterwards,
        // so a multi-byte character split across reads stays whole.
        in.transferTo(out);
        return out.toString("UTF-8");
    }
}
