// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): the container's wrapper of an android.webkit.WebView; it hands the WebView's client callbacks to an H5WebViewClient.
package com.alipay.mobile.nebulacore.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebView;

public class H5WebView implements APWebView {
    private final WebView webView;

    public H5WebView(WebView webView) {
        this.webView = webView;
    }

    /** Sets on the WebView a client that forwards its callbacks to the given one. */
    public void setWebViewClient(final H5WebViewClient client) {
        webView.setWebViewClient(new WebViewClient() {
            private long startedAt;

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
                return client.shouldInterceptRequest(H5WebView.this, new APWebResourceRequest() {
                    @Override
                    public Uri getUrl() {
                        return request.getUrl();
                    }

                    @Override
                    public String getMethod() {
                        return request.getMethod();
                    }
                });
            }

            @Override
            @SuppressWarnings("deprecation")
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return client.shouldInterceptRequest(H5WebView.this, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                startedAt = SystemClock.uptimeMillis();
                client.onPageStarted(H5WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(H5WebView.this, url, SystemClock.uptimeMillis() - startedAt);
            }
        });
    }
}
