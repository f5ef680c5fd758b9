/*
 * Hosts a WebView page given by the fragment arguments, with a title bar, a progress bar, an error
 * view with a reload button, and a floating back button when a main page URL is supplied. onCreate
 * saves the window's status bar state and recolors it, onCreateView binds the views,
 * onActivityCreated configures the WebView and loads the URL, and onDestroy puts the saved window
 * state back. The web view client records the current page in pageUrl and switches between content
 * and error views through the reloading and loadFailed flags. A JavaScript bridge registered as
 * game_js_obj gives pages app and account data, deeplinks, app launch, downloads and page closing,
 * several of them only for pages that isSdkPage accepts.
 */
package com.ss.union.login.sdk.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.login.sdk.activity.MobileActivity;

import sdk.union.core.web.client.BaseWebViewClient;
import lib.union.core.config.base.SdkConfig;
import sdk.union.game.lib.main.feature.device.DeviceInfo;
import lib.game.core.common.util.DisplayUtils;
import light.game.sdk.common.util.KeyboardHelper;
import app.util.Logger;
import sdk.union.core.common.util.PackageUtils;
import sdk.union.core.common.util.ResourceHelper;
import lib.shared.base.common.util.ScreenUtils;
import sdk.union.core.common.util.StatusBarUtils;
import union.sdk.core.feature.account.manager.AccountManager;
import sdk.union.core.login.account.manager.web.helper.WebClientHelper;
import sdk.union.core.login.account.manager.download.DownloadUtils;
import sdk.union.core.login.device.info.DeviceInfoProvider;
import sdk.union.core.login.widget.FloatingBackButton;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserFragment extends AbsMobileFragment implements KeyboardHelper.KeyboardVisibilityCallback {
    public FloatingBackButton floatingBackButton;
    public Button reloadButton;
    public LinearLayout errorLayout;
    public WebView webView;
    public Activity activity;
    /**
     * True from a reload tap until the next error; while set, onPageStarted leaves the error
     * layout showing.
     */
    public boolean reloading = false;
    /**
     * Set by showErrorState and cleared on reload; onPageFinished reveals the web view only while
     * it is false, since a finished event still arrives after a failed load.
     */
    public boolean loadFailed = false;
    public TextView titleTextView;
    public View backView;
    public ProgressBar progressBar;
    //主站URL
    public String microMainPage;
    // The page the web view shows now; the bridge answers only the SDK's own pages
    public volatile String pageUrl;
    /**
     * Bound to the thread that creates the fragment; the bridge posts its OAID lookup and retries
     * here.
     */
    public Handler mainHandler = new Handler();
    /**
     * Static, so it is shared by all instances; the next onResume of any instance consumes it and
     * reloads once.
     */
    public static boolean sNeedReload;
    /**
     * Snapshot taken in onCreate and restored in onDestroy; stays null when no window was
     * available.
     */
    public WindowState windowState;

    @TargetApi(19)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        if (activity == null) {
            return;
        }
        Bundle args = getArguments();
        String url = args.getString("extra_url");
        String title = args.getString("extra_title");
        boolean hideTitleLayout = args.getBoolean("extra_hide_title_layout", false);
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
        if (hideTitleLayout) {
            topLayout.setVisibility(View.GONE);
        }
        // Clients and the bridge must be attached before loadUrl so the first page already gets
        // them.
        setupWebView();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        if (!TextUtils.isEmpty(microMainPage)) {
            // Builds the floating back button once the current thread's queue goes idle; returning
            // false removes the idle handler, so it runs only once.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    createFloatingBackButton(microMainPage);
                    return false;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A non-empty main page switches to main-page mode: black status bar, no progress bar,
            // and a floating back button.
            microMainPage = args.getString("extra_micro_main_page");
        }
        try {
            // Runs before the status bar is recolored below so the original look is captured; a
            // failure leaves windowState null and onDestroy restores nothing.
            saveWindowState();
        } catch (Throwable e) {
        }
        //改变状态栏
        try {
            // Both branches depend on microMainPage, which must be read just above.
            if (TextUtils.isEmpty(microMainPage)) {
                StatusBarUtils.setStatusBarColor(getActivity(), Color.WHITE);
            } else {
                StatusBarUtils.setStatusBarColorAndMode(getActivity(), Color.BLACK, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle bundle) {
        View convertView = inflater.inflate(ResourceHelper.getInstance().getResourceId("layout", "lg_tt_ss_browser_fragment_layout"), container, false);
        webView = (WebView) convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "ss_webview"));
        titleTextView = (TextView) convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "title"));
        backView = convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_rl_back"));
        errorLayout = (LinearLayout) convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "ll_loading_fail"));
        reloadButton = (Button) convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "btn_reload"));
        progressBar = (ProgressBar) convertView.findViewById(ResourceHelper.getInstance().getResourceId("id", "progress_bar"));
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flags are set before reloading so onPageStarted keeps the error view up and
                // onPageFinished can show the page again if the load succeeds.
                reloading = true;
                loadFailed = false;
                webView.reload();
                showWebContent();
            }
        });
        adjustTopMargin(convertView);
        return convertView;
    }

    /**
     * android 6.0 以前需要移除StatusBar 占用
     */
    public final void adjustTopMargin(View parent) {
        try {
            // From API 23 on the layout is left unchanged.
            if (Build.VERSION.SDK_INT >= 23) {
                return;
            }

            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            Log.d("location:", "" + location[1]);
            int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
            // E.g. a view top at y=0 with a status bar of height 63 gets a top margin of 63 on
            // ll_top; a view already below the bar is untouched. Any exception is ignored.
            if (location[1] < statusBarHeight) {
                View top = parent.findViewById(ResourceHelper.getInstance().getResourceId("id", "ll_top"));
                if (top.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) top.getLayoutParams();
                    params.topMargin = statusBarHeight - location[1];
                    top.setLayoutParams(params);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Undoes the status bar changes made in onCreate; failures are only printed.
            restoreWindowState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back walks the web history first; false lets the host handle the key once no history
        // remains.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sNeedReload) {
            // Cleared before reloading so the request is used only once, even if the reload fails.
            sNeedReload = false;
            try {
                if (webView != null) {
                    webView.reload();
                }
            } catch (Throwable e) {

            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {

        WebClientHelper webClientHelper = WebClientHelper.from(getActivity());
        webClientHelper.setEnabled(true);
        // The helper is attached before the settings and clients below are applied to the same
        // WebView.
        webClientHelper.attach(webView);

        WebSettings webSetting = webView.getSettings();
        try {
            webSetting.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, an HTTPS page may not load HTTP subresources.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        String oldUserAgentStr = webView.getSettings().getUserAgentString();
        // Pages loaded here see the default user agent followed by a fixed suffix.
        webView.getSettings().setUserAgentString(oldUserAgentStr + ";/android_privolio_sdk");

        webView.setWebViewClient(new BrowserWebViewClient());
        webView.setWebChromeClient(new BrowserChromeClient());
        // The bridge is visible to every page this WebView loads; each bridge method does its own
        // page check where it has one.
        webView.addJavascriptInterface(new WebAppBridge(), "game_js_obj");
    }

    public final void showWebContent() {
        webView.setVisibility(View.VISIBLE);
        // In main-page mode the progress bar stays hidden.
        if (TextUtils.isEmpty(microMainPage)) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public final void showErrorState() {
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // The floating back button is revealed so the user can leave a failed page.
        if (floatingBackButton != null) {
            floatingBackButton.setVisibility(View.VISIBLE);
        }
        reloading = false;
        loadFailed = true;
    }

    /**
     * Progress is drawn only outside main-page mode, but reaching 100 hides the bar in either
     * mode; e.g. 60 sets the bar to 60, and 100 hides it.
     */
    public final void setLoadProgress(int newProgress) {
        if (TextUtils.isEmpty(microMainPage)) {
            progressBar.setProgress(newProgress);
        }
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Window values read by saveWindowState; statusBarColor is -1 below API 21, where it is
     * neither read nor restored.
     */
    public static class WindowState {
        public int statusBarColor;
        public int systemUiVisibility;
        public int flags;

        public WindowState(int flags, int statusBarColor, int systemUiVisibility) {
            this.statusBarColor = statusBarColor;
            this.systemUiVisibility = systemUiVisibility;
            this.flags = flags;
        }
    }

    private void restoreWindowState() {
        //还原创建时保存的状态栏
        if (null != windowState) {
            Activity activity = getActivity();
            // Skipped when the activity is already finishing or destroyed.
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                Window window = getActivity().getWindow();
                // All flags set now are cleared before the saved set is added, so flags changed
                // while the browser was shown do not survive.
                window.clearFlags(window.getAttributes().flags);
                window.addFlags(windowState.flags);
                window.getDecorView().setSystemUiVisibility(windowState.systemUiVisibility);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(windowState.statusBarColor);
                }
            }

        }
    }

    public class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.i("BrowserFragment", "onProgressChanged:" + newProgress);
            setLoadProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Page titles replace the header text whenever the page reports one.
            if (titleView != null && title != null) {
                titleView.setText(title);
            }
        }
    }

    public class BrowserWebViewClient extends BaseWebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url,
                                           boolean isReload) {
            if (Logger.isLoggable()) {
                Logger.d("BrowserFragment", "doUpdateVisitedHistory "
                        + view.getUrl() + " " + url + " " + isReload);
            }
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Logger.i("BrowserFragment", "onLoadResource " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d("BrowserFragment", "onPageFinished:" + url);
            super.onPageFinished(view, url);
            // After a failure, the finished event must not hide the error layout.
            if (!loadFailed) {
                errorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.d("BrowserFragment", "onPageStarted " + url);
            // Recorded when a page starts, so bridge calls are checked against the page being
            // loaded; volatile because bridge methods run on a WebView thread, not the main
            // thread.
            pageUrl = url;
            //主站页面不显示进度条
            if (TextUtils.isEmpty(microMainPage)) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // During a reload the error layout stays visible until the new page finishes or fails.
            if (errorLayout.getVisibility() == View.VISIBLE && !reloading) {
                errorLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Logger.e("BrowserFragment", "errorCode: " + errorCode + " description: "
                    + description + "failingUrl: " + failingUrl);
            // Below API 23 every error, including subresource errors, shows the error state; from
            // 23 on the request-based overload below handles errors instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                showErrorState();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Every SSL error cancels the load, so no page with a certificate error is shown.
            handler.cancel();
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures show the error state; failed subresources are ignored.
            if (request.isForMainFrame()) {
                showErrorState();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.i("BrowserFragment", "shouldOverrideUrlLoading " + url);
            // Returning false lets the WebView load every link itself.
            return false;
        }
    }

    public final void saveWindowState() {
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }

        // 保存原始状态栏信息
        Window window = getActivity().getWindow();
        int flags = window.getAttributes().flags;
        // Stays -1 below API 21, where the status bar color is not read.
        int statusBarColor = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarColor = window.getStatusBarColor();
        }
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        windowState = new WindowState(flags, statusBarColor, systemUiVisibility);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void createFloatingBackButton(final String url) {
        // Created once; later calls keep the existing button.
        if (floatingBackButton == null) {
            floatingBackButton = new FloatingBackButton(activity, null, url);
            floatingBackButton.setBackClickListener(new FloatingBackButton.OnBackClickListener() {
                @Override
                public void onClick() {
                    goBack();
                }
            });
        }

    }

    /**
     * Web history is walked first; with none left, the fragment back stack is popped when it has
     * entries, removing the floating button first, and otherwise nothing happens. Exceptions, such
     * as no activity, are only printed.
     */
    public void goBack() {
        try {
            hideKeyboard(backView);
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    if (floatingBackButton != null) {
                        floatingBackButton.remove();
                    }
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the page is one of the SDK's own: on its server's host, or on the main page's host
     * that the SDK opened this browser with.
     */
    public final boolean isSdkPage(String url) {
        // Only hosts are compared, not scheme or path; e.g. a null URL or one with no host gives
        // false, and any path on the SDK server's host or on the main page's host gives true.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(LGUris.path("")).getHost())
                || (microMainPage != null && host.equals(Uri.parse(microMainPage).getHost())));
    }

    /**
     * Its methods are called from page JavaScript on a WebView thread, so visible changes are
     * posted to a view rather than made directly.
     */
    public class WebAppBridge {
        /**
         * Built once in the constructor and later extended with the OAID; stays null when no
         * context was available.
         */
        public JSONObject appInfo;

        /**
         * Allows at most three extra OAID attempts, each 500 ms after an empty result.
         */
        public int retryCount = 3;

        /**
         * Registers an OAID observer; an empty result reposts this runnable while retries remain,
         * and a non-empty one is stored in appInfo under "oaid".
         */
        public Runnable oaidRunnable = new Runnable() {
            @Override
            public void run() {
                AppLog.setOaidObserver(new IOaidObserver() {
                    @Override
                    public void onOaidLoaded(Oaid oaid) {
                        if (null == oaid || TextUtils.isEmpty(oaid.id)) {
                            //重试
                            if (retryCount > 0) {
                                retryCount--;
                                mainHandler.postDelayed(oaidRunnable, 500);
                            }
                        } else {
                            try {
                                appInfo.put("oaid", oaid.id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        };

        public WebAppBridge() {
            // Without a context appInfo stays null, the OAID lookup never starts, and getAppInfo
            // returns an empty string.
            Context context = getContext();
            if (context == null) {
                return;
            }
            SdkConfig appConfig = SdkConfig.getInstance();
            DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(appConfig.getContext());
            AccountManager accountManager = AccountManager.getInstance();
            String openId = accountManager.getOpenId();
            String deviceId = AppLog.getDid();
            String accessToken = accountManager.getToken();
            appInfo = new JSONObject();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Missing ids and token are sent as empty strings rather than left out.
                appInfo.put("device_id", TextUtils.isEmpty(deviceId) ? "" : deviceId);
                appInfo.put("open_id", TextUtils.isEmpty(openId) ? "" : openId);
                appInfo.put("token", TextUtils.isEmpty(accessToken) ? "" : accessToken);
                appInfo.put("openudid", deviceInfo.openUdid);
                appInfo.put("sdk_version", appConfig.getSdkVersion());
                appInfo.put("sdk_type", "lg_sdk");
                appInfo.put("account_type", AccountManager.getInstance().isGuest() ? "DEVICE" : "ACCOUNT");
                // display_name is added only when the app label comes from a resource.
                if (packageInfo.applicationInfo != null && packageInfo.applicationInfo.labelRes > 0) {
                    appInfo.put("display_name", context.getString(packageInfo.applicationInfo.labelRes));
                }
                appInfo.put("os", "Android");
                appInfo.put("version_code", appConfig.getVersionCode());
                appInfo.put("device_brand", Build.BRAND.toLowerCase());
                appInfo.put("device_model", Build.MODEL);
                appInfo.put("u_version_name", getAppVersionName(context));
                try {
                    String sysVersion = Build.VERSION.RELEASE;
                    if (sysVersion != null) {
                        // os_version is cut to 10 characters; e.g. "12" is kept whole, while a
                        // longer release string keeps only its first 10.
                        if (sysVersion.length() > 10) {
                            sysVersion = sysVersion.substring(0, 10);
                        }
                    }
                    appInfo.put("os_version", sysVersion);//系统版本号
                } catch (Exception e) {

                }
                try {
                    StringBuilder version = new StringBuilder();
                    // The incremental build string gets a fixed prefix when PackageUtils.isMiui()
                    // is true.
                    if (PackageUtils.isMiui()) {
                        version.append("MIUI-");
                    }
                    version.append(Build.VERSION.INCREMENTAL);
                    appInfo.put("rom", version.toString());//系统版本号
                } catch (Throwable e) {

                }
            } catch (Exception e) {
                // Fields put before the failure stay in appInfo, and the OAID lookup still starts.
                e.printStackTrace();
                mainHandler.post(oaidRunnable);
                return;
            }
            mainHandler.post(oaidRunnable);

        }

        public final String getAppVersionName(Context context) {
            try {
                // Version name of a fixed package, or an empty string when it is not installed.
                return context.getPackageManager().getPackageInfo("com.bd.ad.game.union", 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }


        @JavascriptInterface
        public void startDeeplink(String deeplinkUrl) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (!TextUtils.isEmpty(deeplinkUrl)) {
                // Only URLs that begin with the fixed scheme prefix are opened; anything else is
                // ignored, and launch failures are printed.
                if (deeplinkUrl.startsWith("snssdk174592://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUrl));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @JavascriptInterface
        public void startDeeplinkForResult(String deeplinkUrl) {
            Activity activity = getActivity();
            // Any URL is accepted, but only from a page isSdkPage accepts; the result comes back
            // to the host activity under REQUEST_CODE_START_V_APP.
            if (activity == null || !isSdkPage(pageUrl)) {
                return;
            }
            if (!TextUtils.isEmpty(deeplinkUrl)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUrl));
                    activity.startActivityForResult(intent, MobileActivity.REQUEST_CODE_START_V_APP);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        @JavascriptInterface
        public void launchApp(String packageName) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Launches the app only when it is installed and has a launch intent; otherwise a
            // toast asks the user to download it.
            boolean installed = isAppInstalled(packageName);
            if (installed) {
                Intent launchIntent = PackageUtils.getLaunchIntent(activity, packageName);
                if (launchIntent != null) {
                    activity.startActivity(launchIntent);
                    return;
                }
            }
            DisplayUtils.showToast(activity, "请下载app后继续前往");
        }

        @JavascriptInterface
        public boolean isAppInstalled(String packageName) {

            boolean installed = false;
            Context context = getContext();
            if (context == null) {
                return false;
            }
            // An empty package name, or no context, gives false.
            if (!TextUtils.isEmpty(packageName)) {
                installed = PackageUtils.isAppInstalled(context, packageName);
            }
            return installed;
        }

        @JavascriptInterface
        public void showBackBtn() {
            if (floatingBackButton != null) {
                // Visibility is changed through post because bridge calls arrive off the main
                // thread.
                floatingBackButton.post(new Runnable() {
                    @Override
                    public void run() {
                        floatingBackButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        @JavascriptInterface
        public void hideBackBtn() {
            if (floatingBackButton != null) {
                floatingBackButton.post(new Runnable() {
                    @Override
                    public void run() {
                        floatingBackButton.setVisibility(View.GONE);
                    }
                });
            }
        }


        @JavascriptInterface
        public void downloadApp(String data) {
            Activity activity = getActivity();
            // Runs only with a host activity, non-empty data and a page that isSdkPage accepts.
            if (activity == null || TextUtils.isEmpty(data) || !isSdkPage(pageUrl)) {
                return;
            }
            String downloadUrl = null;
            String appName = null;
            String pkgName = null;
            try {
                JSONObject downloadJsonObject = new JSONObject(data);
                downloadUrl = downloadJsonObject.optString("download_url");
                appName = downloadJsonObject.optString("app_name");
                pkgName = downloadJsonObject.optString("pkg_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // All three fields must be non-empty; malformed JSON leaves them null and nothing
            // downloads. The package name is checked but not passed on.
            if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(pkgName)) {
                DownloadUtils.download(downloadUrl, appName, activity, true);
            }

        }

        @JavascriptInterface
        public String getAppInfo() {
            // Pages that isSdkPage rejects, and a bridge built without a context, get an empty
            // string.
            if (appInfo == null || !isSdkPage(pageUrl)) {
                return "";
            }
            return appInfo.toString();
        }

        @JavascriptInterface
        public void closePage() {
            // Finishes the whole host activity, not just this fragment.
            if (BrowserFragment.this.getActivity() == null) {
                return;
            }
            BrowserFragment.this.getActivity().finish();

        }
    }
}
