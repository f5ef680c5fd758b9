// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): provider of the page's user agent, given the WebView's default one.
package com.alipay.mobile.nebula.provider;

public interface H5UaProvider {
    String getUa(String defaultUa);
}
