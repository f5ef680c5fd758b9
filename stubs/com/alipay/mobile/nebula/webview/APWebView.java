// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): the container's web view type handed to H5WebViewClient callbacks.
package com.alipay.mobile.nebula.webview;

public interface APWebView {
}
