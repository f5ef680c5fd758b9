// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): an H5 page: a WebView showing a URL, with its JS bridge.
package com.alipay.mobile.h5container.api;

import android.view.View;

public interface H5Page {
    void loadUrl(String url);

    View getContentView();

    H5Bridge getBridge();
}
