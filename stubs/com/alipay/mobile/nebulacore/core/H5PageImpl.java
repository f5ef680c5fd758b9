// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): an H5 page, a real
// android.webkit.WebView with the UA from MPNebula's provider, its JS bridge and the registered plugins.
// The fields "a" (the H5WebView) and "k" (its H5WebViewClient) carry the names callers reach by reflection.
package com.alipay.mobile.nebulacore.core;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Param;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulacore.web.H5WebViewClient;
import com.mpaas.nebula.adapter.api.MPNebula;

public class H5PageImpl implements H5Page {
    private static final String TAG = "H5PageImpl";

    private final WebView webView;
    private final H5Bridge bridge;
    private H5TitleView titleView;
    private H5WebView a;
    private H5WebViewClient k;

    public H5PageImpl(Activity activity, H5Bundle bundle) {
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        H5UaProvider uaProvider = MPNebula.getUaProvider();
        if (uaProvider != null) {
            settings.setUserAgentString(uaProvider.getUa(settings.getUserAgentString()));
        }
        H5ViewProvider viewProvider = MPNebula.getViewProvider();
        if (viewProvider != null) {
            titleView = viewProvider.createTitleView(activity);
            if (titleView != null) {
                titleView.setH5Page(this);
            }
        }

        bridge = new H5Bridge(webView);
        for (MPNebula.PluginInfo info : MPNebula.getPlugins()) {
            try {
                H5SimplePlugin plugin = (H5SimplePlugin) Class.forName(info.className).getDeclaredConstructor().newInstance();
                H5EventFilter filter = new H5EventFilter();
                for (String action : info.actions) {
                    filter.addAction(action);
                }
                plugin.onPrepare(filter);
                bridge.addPlugin(plugin, filter);
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.e(TAG, "cannot make plugin " + info.className, e);
            }
        }

        a = new H5WebView(webView);
        k = new H5WebViewClient(this);
        a.setWebViewClient(k);

        String url = bundle.getParams() == null ? null : bundle.getParams().getString(H5Param.URL);
        if (url != null) {
            loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public View getContentView() {
        return webView;
    }

    @Override
    public H5Bridge getBridge() {
        return bridge;
    }

    /** Called by H5WebViewClient when the WebView starts a page. */
    public void onPageStarted(String url) {
        if (titleView != null) {
            titleView.showTitleLoading(true);
        }
    }

    /** Called by H5WebViewClient when the WebView finished a page: the page gets AlipayJSBridge. */
    public void onPageFinished(String url) {
        bridge.injectBridge();
        if (titleView != null) {
            titleView.showTitleLoading(false);
            titleView.setTitle(webView.getTitle());
        }
    }
}
