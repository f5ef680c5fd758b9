// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): URL helper.
package com.alipay.mobile.nebula.util;

import android.net.Uri;

public class H5UrlHelper {
    /** Uri.parse, or null for a null URL. */
    public static Uri parseUrl(String url) {
        return url == null ? null : Uri.parse(url);
    }
}
