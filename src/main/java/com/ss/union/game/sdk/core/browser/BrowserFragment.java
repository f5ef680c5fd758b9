package com.ss.union.game.sdk.core.browser;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gamesdk.internal.core.runtime.modules.base.utils.ActivityTracker;

/**
 * Minimal form of the game dialog's web page (the game dialog stack is issue 5's, not yet on
 * main): open() shows the page in a WebView over the top activity.
 */
public class BrowserFragment extends Fragment {
    public static final String KEY_URL = "key_url";

    public static BrowserFragment newInstance(String url) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public static void open(String url, String title, boolean showTitleBar) {
        Activity activity = ActivityTracker.getTopActivity();
        if (activity != null) {
            activity.getFragmentManager().beginTransaction()
                    .add(android.R.id.content, newInstance(url)).commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(KEY_URL));
        return webView;
    }
}
