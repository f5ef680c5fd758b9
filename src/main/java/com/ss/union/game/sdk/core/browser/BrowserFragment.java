/*
 * Shows a URL in a WebView inside the SDK's game dialog. The factory puts the URL, title and
 * title-bar flag in the arguments, and BaseFragment's hooks use them: isValidArguments checks them
 * and stores url, prepareData finds the views, and initViews, bindListeners and loadData work on
 * those views. prepareData must therefore run before the other three. The title bar's back button
 * goes through onBackPressed, the same path as system back.
 */
package com.ss.union.game.sdk.core.browser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

import internal.sdk.union.game.impl.common.dialog.FragmentDialog;

/**
 * A web page inside the game dialog: title bar with back, and a WebView that keeps its links.
 */
public class BrowserFragment extends BaseFragment {
    /**
     * Argument keys: newInstance writes all three and the lifecycle hooks read them back.
     */
    public static final String KEY_URL = "key_url";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_SHOW_TITLE_BAR = "key_show_title_bar";

    public String url;
    public WebView webView;
    public TextView titleView;
    public View backButton;
    public View titleBar;

    public static BrowserFragment newInstance(String url) {
        // Defaults to an empty title with the title bar shown.
        return newInstance(url, "", true);
    }

    public static BrowserFragment newInstance(String url, String title, boolean showTitleBar) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_TITLE, title);
        args.putBoolean(KEY_SHOW_TITLE_BAR, showTitleBar);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the page in a new game dialog on the top activity.
     */
    public static void open(String url, String title, boolean showTitleBar) {
        new FragmentDialog(newInstance(url, title, showTitleBar)).show();
    }

    @Override
    public String getLayoutName() {
        return "lg_fragment_game_browser";
    }

    @Override
    public boolean isValidArguments(Bundle bundle) {
        // Stores url as a side effect so that loadData can use it. A missing bundle, or a null or
        // empty URL, makes the arguments invalid.
        url = bundle == null ? null : bundle.getString(KEY_URL);
        return !TextUtils.isEmpty(url);
    }

    @Override
    public void prepareData() {
        // Views are looked up by resource name in the lg_fragment_game_browser layout; initViews
        // and bindListeners expect all four to be found.
        webView = (WebView) findViewByName("lg_browser_web_view");
        titleView = (TextView) findViewByName("lg_browser_title");
        backButton = findViewByName("lg_browser_back");
        titleBar = findViewByName("lg_browser_title_bar");
    }

    @Override
    public void initViews() {
        titleView.setText(getArguments().getString(KEY_TITLE, ""));
        // A missing flag means the bar is shown, matching the one-argument newInstance.
        titleBar.setVisibility(getArguments().getBoolean(KEY_SHOW_TITLE_BAR, true) ? View.VISIBLE : View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void loadData() {
        webView.loadUrl(url);
    }

    /**
     * Steps back through the page's history first, then leaves the page.
     */
    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            goBack();
        }
        // Always true: the press is consumed whether it stepped back in history or left the page.
        return true;
    }
}
