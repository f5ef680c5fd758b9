/*
 * Shows a web page in a WebView, with a title bar, a progress bar and an error layout with a
 * reload button. onCreateView binds the views and the reload click. onActivityCreated then reads
 * extra_url, extra_title and extra_hide_title_layout from the arguments, configures the WebView
 * and loads the URL. The inner WebViewClient and WebChromeClient drive the progress bar, the title
 * and the switch between page and error layout, coordinated by the reloading and loadFailed flags.
 * Back presses walk the WebView history first, and onDestroyView stops and destroys the WebView.
 */
package com.ss.union.sdk.init.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import lib.shared.base.common.util.BackPressHelper;
import app.util.Logger;
import sdk.union.core.common.util.ResourceHelper;
import lib.shared.base.common.util.ScreenUtils;
import lib.shared.base.feature.web.bridge.manager.core.WebAppManager;

public class InitBrowserFragment extends Fragment implements BackPressHelper.KeyboardVisibilityCallback {

    public Activity activity;
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    public View topView;
    public View backButton;
    public LinearLayout errorLayout;
    public Button reloadButton;
    /**
     * Set by the reload click and cleared by showErrorPage; while true, onPageStarted leaves a
     * visible error layout alone.
     */
    public boolean reloading = false;
    /**
     * Set by showErrorPage and cleared by the reload click or by a normal page start; while true,
     * onPageFinished keeps the page hidden.
     */
    public boolean loadFailed = false;

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // A detached fragment skips all setup, so the WebView gets no settings and loads nothing.
        if (activity == null)
            return;

        // Arguments must be present; InitActivity passes the launching intent's extras here.
        // extra_hide_title_layout defaults to false, so the title bar shows unless asked
        // otherwise.
        Bundle extras = getArguments();

        String urlToLoad = extras.getString("extra_url");
        String title = extras.getString("extra_title");
        boolean hideTitle = extras.getBoolean("extra_hide_title_layout", false);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (hideTitle) {
            topView.setVisibility(View.GONE);
        }

        setupWebView();
        // An empty or absent URL leaves the WebView configured but blank.
        if (!TextUtils.isEmpty(urlToLoad)) {
            webView.loadUrl(urlToLoad);
        }

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 回退到上一个界面，没有上一个界面则退出
                goBackOrExit();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color is best effort; any failure is swallowed so the page still opens.
        try {
            ScreenUtils.setStatusBarColor(getActivity(), Color.BLACK, false);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceHelper.getInstance().getId("layout", "lg_tt_ss_init_browser"), container, false);
        webView = (WebView) view.findViewById(ResourceHelper.getInstance().getId("id", "ss_webview"));
        topView = view.findViewById(ResourceHelper.getInstance().getId("id", "ll_top"));
        titleView = (TextView) view.findViewById(ResourceHelper.getInstance().getId("id", "title"));
        backButton = view.findViewById(ResourceHelper.getInstance().getId("id", "lg_rl_back"));
        errorLayout = (LinearLayout) view.findViewById(ResourceHelper.getInstance().getId("id", "ll_loading_fail"));
        reloadButton = (Button) view.findViewById(ResourceHelper.getInstance().getId("id", "btn_reload"));
        progressBar = (ProgressBar) view.findViewById(ResourceHelper.getInstance().getId("id", "progress_bar"));
        reloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InitBrowserFragment browserFragment = InitBrowserFragment.this;
                // Order matters: reloading stops the next onPageStarted from hiding the error
                // layout, and loadFailed false lets onPageFinished show the page again once the
                // reload finishes.
                browserFragment.reloading = true;
                browserFragment.loadFailed = false;
                getWebView(browserFragment).reload();
                // Makes the WebView and progress bar visible, while the error layout stays up
                // until onPageFinished hides it.
                showWebContentOf(InitBrowserFragment.this);
            }
        });
        return view;
    }

    public void goBackOrExit() {
        try {
            // Tries, in order, the WebView history, then the fragment back stack, then finishing
            // the activity; exceptions are printed rather than thrown.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Reapplies the same ScreenUtils adjustment InitActivity makes in onCreate, after this
            // fragment changed the status bar color.
            ScreenUtils.adjust(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Stops loading and destroys the WebView, then detaches it from its parent; any
            // failure is ignored so teardown does not throw.
            webView.stopLoading();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();

            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
        } catch (Throwable ignored) {
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        // Attaches a WebAppManager bound to the host activity to this WebView.
        WebAppManager wam = WebAppManager.with(getActivity());
        wam.setEnabled(true);
        wam.attach(webView);
        WebSettings webSettings = webView.getSettings();
        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load some HTTP subresources; this setting exists only from
            // Lollipop.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //****************** user-agent 中加入sdk 标识，用来区分浏览器
        String ua = webView.getSettings().getUserAgentString();
        // The suffix is appended to the default user agent string, so every request from this
        // WebView carries it.
        ua += ";" + "/android_demo_sdk";
        webView.getSettings().setUserAgentString(ua);
        //*************

        //****************** 加载相关

        webView.setWebViewClient(new BrowserWebViewClient());
        webView.setWebChromeClient(new BrowserChromeClient());
    }

    @Override
    public boolean handleBackPressed() {
        // Returns true only when it consumed the press by going back in the web history; false
        // lets the caller handle it.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    /**
     * loadFailed keeps onPageFinished from hiding the error layout again. reloading is cleared so
     * the next normal page start can hide it and clear loadFailed.
     */
    public final void showErrorPage() {
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        reloading = false;
        loadFailed = true;
    }

    public final void showWebContent() {
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void setProgress(int newProgress) {
        progressBar.setProgress(newProgress);
        // Example: 60 updates the bar, while 100 or more also hides it; showWebContent shows it
        // again for the next load.
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        }

    }

    public class BrowserWebViewClient extends WebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (Logger.isDebug()) {
                Logger.d("BrowserFragment", "doUpdateVisitedHistory " + view.getUrl() + " " + url + " " + isReload);
            }
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.v("BrowserFragment", "shouldOverrideUrlLoading " + url);
            // Returning false lets the WebView load every navigation itself inside this page.
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Logger.v("BrowserFragment", "onLoadResource " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d("BrowserFragment", "onPageFinished:" + url);
            super.onPageFinished(view, url);
            // Example: after showErrorPage, loadFailed is true, so the end of the failed load
            // leaves the error layout up; after a successful reload it is false and the page
            // reappears.
            if (!loadFailed) {
                getErrorLayout(InitBrowserFragment.this).setVisibility(View.GONE);
                getWebView(InitBrowserFragment.this).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.d("BrowserFragment", "onPageStarted " + url);
            // 加载失败页可见且不是重新加载时，隐藏失败页
            if (getErrorLayout(InitBrowserFragment.this).getVisibility() == View.VISIBLE && !reloading) {
                // A normal navigation away from the error page also clears loadFailed, so its
                // onPageFinished can show the page.
                getErrorLayout(InitBrowserFragment.this).setVisibility(View.GONE);
                loadFailed = false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.e("BrowserFragment", "errorCode: " + errorCode + " description: " + description + "failingUrl: " + failingUrl);
            // From Marshmallow the request-based overload below handles errors, and its super call
            // routes main-frame errors back here, so returning avoids showing the error page
            // twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            showErrorPageOf(InitBrowserFragment.this);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures swap in the error layout; a failed image or script leaves
            // the page shown.
            if (request.isForMainFrame()) {
                showErrorPageOf(InitBrowserFragment.this);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load and never proceeds, and the error layout is not shown
            // from here.
            handler.cancel();
        }
    }

    public class BrowserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.v("BrowserFragment", "onProgressChanged:" + newProgress);
            // Forwards progress to setProgress, which hides the bar at 100.
            setProgressOf(InitBrowserFragment.this, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A null title from the page leaves the current title, such as extra_title, in place.
            if (getTitleView(InitBrowserFragment.this) != null && title != null) {
                getTitleView(InitBrowserFragment.this).setText(title);
            }
        }
    }

    /**
     * Static accessors give the inner click and client callbacks explicit access to the enclosing
     * fragment's views and actions.
     */
    public static WebView getWebView(InitBrowserFragment browserFragment) {
        return browserFragment.webView;
    }

    public static TextView getTitleView(InitBrowserFragment browserFragment) {
        return browserFragment.titleView;
    }

    public static LinearLayout getErrorLayout(InitBrowserFragment browserFragment) {
        return browserFragment.errorLayout;
    }

    public static void showErrorPageOf(InitBrowserFragment browserFragment) {
        browserFragment.showErrorPage();
    }

    public static void showWebContentOf(InitBrowserFragment browserFragment) {
        browserFragment.showWebContent();
    }

    public static void setProgressOf(InitBrowserFragment browserFragment, int progress) {
        browserFragment.setProgress(progress);
    }
}
