// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): the page's WebView client: request interception (none by default) and page start/finish.
package com.alipay.mobile.nebulacore.web;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

public class H5WebViewClient {
    protected final H5PageImpl h5Page;

    public H5WebViewClient(H5PageImpl h5Page) {
        this.h5Page = h5Page;
    }

    /** Null lets the WebView load the URL itself. */
    public WebResourceResponse shouldInterceptRequest(APWebView view, String url) {
        return null;
    }

    /** As android.webkit.WebViewClient: defers to the URL form. */
    public WebResourceResponse shouldInterceptRequest(APWebView view, APWebResourceRequest request) {
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    public void onPageStarted(APWebView view, String url, Bitmap favicon) {
        h5Page.onPageStarted(url);
    }

    /** loadTime: milliseconds since the page started. */
    public void onPageFinished(APWebView view, String url, long loadTime) {
        h5Page.onPageFinished(url);
    }
}
