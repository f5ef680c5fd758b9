// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): a resource request seen by H5WebViewClient.shouldInterceptRequest.
package com.alipay.mobile.nebula.webview;

import android.net.Uri;

public interface APWebResourceRequest {
    Uri getUrl();

    String getMethod();
}
