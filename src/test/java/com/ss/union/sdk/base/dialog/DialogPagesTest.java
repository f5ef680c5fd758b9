/*
 * Checks the SDK's dialog pages hosted by MainDialog on a plain Activity, using the framework
 * fragment manager. The pages covered are the self-check report, the upgrade dialog, the common
 * dialog, the customer support web page, the version list, the permission check, lazy pages, and a
 * dialog shown after state was saved. setUp initialises the app context holder, starts the local
 * SdkServer, initialises AccountManager, turns on the background-data setting, and builds a
 * resumed host activity. Pages go through FragmentFactory.show, and the main looper is idled so
 * their transactions run. waitFor polls for the results of asynchronous requests, click waits out
 * a repeat-click window before clicking, and top reads a dialog's newest child page.
 */
package com.ss.union.sdk.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.union.sdk.common.dialog.ui.SDKCommonFragment;
import com.ss.union.sdk.debug.SdkVersionFragment;
import com.ss.union.sdk.common.permission.fragment.CheckPermissionFragment;
import com.ss.union.sdk.customer_system.CustomerSystemFragment;
import com.ss.union.sdk.debug.automatic_detection.ui.LGAutomaticDetectionDetailFragment;
import com.ss.union.sdk.debug.automatic_detection.ui.LGAutomaticDetectionSdkParamsDetailFragment;
import com.ss.union.sdk.debug.automatic_detection.ui.LGAutomaticDetectionSdkParamsListFragment;
import com.ss.union.sdk.upgrade.fragment.AppUpgradeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.util.AppContextHolder;
import lg.common.sdk.upgrade.dialog.callback.UpgradeCallback;
import lg.union.sdk.module.common.dialog.listener.SDKCommonListener;
import lg.union.sdk.module.dialog.flow.FragmentFactory;
import sdkserver.DetectionEndpoints;
import sdkserver.FeedbackEndpoints;
import sdkserver.SdkServer;
import union.sdk.core.feature.account.manager.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class DialogPagesTest {
    Activity activity;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        SdkServer.start();
        AccountManager.init(RuntimeEnvironment.getApplication());
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Tries up to 500 times, idling the main looper and sleeping 10 ms each round, so it waits
     * about five seconds at most. The last assert fails with "timed out" if the condition never
     * held.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The 550 ms sleep keeps the click from falling inside the buttons' repeat-click window.
     * Idling afterwards runs the work the click posted, so callers can assert straight away.
     */
    static void click(View view) throws InterruptedException {
        Thread.sleep(550);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shows the page in a new MainDialog, passing 0 as the last argument. Idling makes sure the
     * dialog and its page are created before anything is asserted.
     */
    MainDialog show(BaseFragment page) {
        MainDialog dialog = FragmentFactory.show(activity, page, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Returns null when the dialog has no child pages yet, and otherwise the page added last.
     */
    static Fragment top(MainDialog dialog) {
        List<Fragment> pages = dialog.getChildFragments();
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    @Test
    public void selfCheckReportThenRetryAndParams() throws Exception {
        ConfigManager.init();
        // The self-check pages run in debug mode; the flag is cleared again at the end of the
        // test.
        ConfigManager.AppConfig.mIsDebug = true;
        // The report route first answers 500, so the page shows its retry layout.
        // DetectionEndpoints.register then installs its own routes before retry, so the second
        // request succeeds.
        SdkServer.route("/game_sdk/debug/automatic_detection/report", request -> SdkServer.error(500, "down"));
        LGAutomaticDetectionDetailFragment page = LGAutomaticDetectionDetailFragment.newInstance(new Bundle());
        show(page);
        waitFor(() -> page.retryLayout.getVisibility() == View.VISIBLE);
        DetectionEndpoints.register();
        click(page.retryLayout.retryBtn);
        waitFor(() -> page.listView.getVisibility() == View.VISIBLE);
        // After a successful report the list holds five rows, and the header's right text is shown
        // as the way into the params list.
        assertEquals(5, page.adapter.getCount());
        assertEquals(View.VISIBLE, page.headerLayout.rightTextView.getVisibility());

        click(page.headerLayout.rightTextView);
        // The params list opens in a second MainDialog, found by its page tag. Clicking its first
        // row pushes the detail page into that same dialog, and the detail must show that row's
        // value.
        MainDialog params = (MainDialog) activity.getFragmentManager().findFragmentByTag("LGAutomaticDetectionSdkParamsListFragment");
        LGAutomaticDetectionSdkParamsListFragment list = (LGAutomaticDetectionSdkParamsListFragment) top(params);
        list.adapter.getView(0, null, list.listView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LGAutomaticDetectionSdkParamsDetailFragment detail = (LGAutomaticDetectionSdkParamsDetailFragment) top(params);
        assertEquals(list.adapter.params.get(0).value, detail.descriptionView.getText().toString());
        ConfigManager.AppConfig.mIsDebug = false;
    }

    /**
     * Builds upgrade arguments. force decides whether cancel is offered, and type says how url is
     * used: "ApkUrl" downloads the package, while "Url" tries to open a browser in the test below.
     */
    Bundle upgrade(boolean force, String type, String url) {
        Bundle b = new Bundle();
        b.putBoolean("key_is_force", force);
        b.putString("key_type", type);
        b.putString("key_url", url);
        b.putString("key_new_version", "2.0");
        b.putString("key_content", "修复了一些问题");
        return b;
    }

    @Test
    public void forcedUpgradeFailsThenRetryDownloads() throws Exception {
        // The package URL is used before that package is published, so the first forced download
        // fails and shows the failure container.
        AppUpgradeFragment page = AppUpgradeFragment.newInstance(upgrade(true, "ApkUrl", FeedbackEndpoints.packageUrl("2.0")));
        show(page);
        assertEquals(View.GONE, page.cancelButton.getVisibility());
        click(page.forceUpdateButton);
        waitFor(() -> page.failureContainer.getVisibility() == View.VISIBLE);

        // Publishing 1536 × 1024 bytes lets the retry finish at 100 percent. The size text then
        // shows one decimal of MB on each side, for example 1.5MB/1.5MB.
        FeedbackEndpoints.publishPackage("2.0", 1536 * 1024);
        click(page.retryButton);
        waitFor(() -> page.progressBar.getProgress() == 100);
        assertEquals(View.VISIBLE, page.progressContainer.getVisibility());
        assertTrue(page.progressSizeText.getText().toString().matches("\\d+\\.\\dMB/\\d+\\.\\dMB"));
    }

    @Test
    public void optionalUpgradeWithoutBrowserToastsAndCallsBack() throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        // This is an optional upgrade of type "Url", so pressing update tries to open the address
        // in a browser.
        AppUpgradeFragment page = AppUpgradeFragment.newInstance(upgrade(false, "Url", "https://example.invalid/app"));
        page.setCallback(new UpgradeCallback() {
            @Override
            public void onUpdate() {
                answer.set("update");
            }

            @Override
            public void onCancel() {
                answer.set("cancel");
            }
        });
        MainDialog dialog = show(page);
        click(page.updateButton);
        // With no browser able to open the address, a toast says so, yet onUpdate is still called
        // and the dialog closes.
        assertEquals("启动浏览器失败", ShadowToast.getTextOfLatestToast());
        assertEquals("update", answer.get());
        assertNull(dialog.getDialog());
    }

    @Test
    public void commonDialogListenerDecides() throws Exception {
        // The title, the enhance button's text, and the state flag for the second button.
        Bundle b = new Bundle();
        b.putString("key_title", "提示");
        b.putString("key_enhance_btn_text", "确定");
        b.putBoolean("key_weakness_btn_state", true);
        SDKCommonFragment page = SDKCommonFragment.newInstance(b);
        // Each listener method returns whether it handles the click itself. Enhance returns true,
        // so the dialog stays open, while the second button returns false and the page closes the
        // dialog.
        page.setListener(new SDKCommonListener() {
            public boolean onBackClick() { return false; }
            public boolean onCloseClick() { return false; }
            public boolean onWeaknessClick() { return false; }
            public boolean onEnhanceClick() { return true; }
        });
        MainDialog dialog = show(page);
        assertEquals("提示", page.tvTitle.getText().toString());
        assertEquals(View.GONE, page.ivBack.getVisibility());
        click(page.btnEnhance);
        assertTrue(dialog.getDialog().isShowing());
        click(page.btnWeakness);
        assertNull(dialog.getDialog());
    }

    @Test
    public void customerSupportPageAndImageChooser() throws Exception {
        CustomerSystemFragment page = CustomerSystemFragment.newInstance(new Bundle());
        show(page);
        // The support page loads a URL that carries the account's access_token.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("access_token="));
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        // The web file chooser starts a system chooser for a result. Delivering request code 1001
        // with a data Uri passes that Uri to the page's callback.
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, (ValueCallback<Uri[]>) chosen::set, null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/1");
        page.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, chosen.get()[0]);
        // A second request answered with no data intent still answers the callback, with null, so
        // the chosen value changes from the earlier array to null.
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, (ValueCallback<Uri[]>) chosen::set, null);
        page.onActivityResult(1001, Activity.RESULT_OK, null);
        assertNull(chosen.get());
    }

    @Test
    public void sdkVersionsShowTheAdSdkVersion() throws Exception {
        SdkVersionFragment page = SdkVersionFragment.newInstance();
        MainDialog dialog = show(page);
        // The first line of the version text names the ad SDK version read from TTAdSdk, followed
        // by a newline.
        assertTrue(page.contentView.getText().toString().startsWith("穿山甲：" + TTAdSdk.getAdManager().getSDKVersion() + "\n"));
        click(page.closeButton);
        assertNull(dialog.getDialog());
    }

    @Test
    public void permissionCheckReportsDenied() {
        AtomicReference<List<String>> denied = new AtomicReference<>();
        CheckPermissionFragment check = new CheckPermissionFragment();
        check.callback = new CheckPermissionFragment.PermissionCallback() {
            public void onAllGranted() { denied.set(null); }
            public void onPermissionsDenied(List<String> list) { denied.set(list); }
        };
        // Added with no container, so the fragment only asks for permissions and shows nothing.
        activity.getFragmentManager().beginTransaction().add(check, "check").commitNow();
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
        check.requestPermissions(perms, 1);
        // The result is fed in directly: one permission granted and one denied, so only the denied
        // one is reported.
        check.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), denied.get());
        // an interrupted request answers with empty arrays: nothing was granted
        check.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(Arrays.asList(), denied.get());
    }

    /**
     * A minimal lazy page that counts initPage calls, used to check that lazy setup runs once and
     * only while the page is visible.
     */
    public static class LazyPage extends BaseFragment {
        int inits;
        public int getLayoutId() { return android.R.layout.simple_list_item_1; }
        public boolean isLazyLoad() { return true; }
        public void initPage() { inits++; }
    }

    @Test
    public void lazyPageInitialisesOnceWhenShown() {
        LazyPage shown = new LazyPage();
        LazyPage offscreen = new LazyPage();
        // Marked not visible before it is added, so creating its view must not run initPage.
        // Making it visible later runs initPage exactly once.
        offscreen.setUserVisibleHint(false);
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, shown).add(android.R.id.content, offscreen).commitNow();
        assertEquals(1, shown.inits);
        assertEquals(0, offscreen.inits);
        offscreen.setUserVisibleHint(true);
        assertEquals(1, offscreen.inits);
    }

    @Test
    public void dialogRefusedAfterSavedStateShowsLater() {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // Takes the host past onSaveInstanceState, after which FragmentFactory.show does not get
        // the dialog on screen but still returns it. Once the host has resumed, the dialog is
        // shown again by hand and gets its Dialog.
        host.pause().saveInstanceState(new Bundle()).stop();
        MainDialog dialog = FragmentFactory.show(host.get(), SdkVersionFragment.newInstance(), 0);
        host.restart().resume();
        dialog.show(host.get().getFragmentManager(), "SdkVersionFragment");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dialog.getDialog());
    }
}
