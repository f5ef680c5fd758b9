// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): a custom web content view.
package com.alipay.mobile.nebula.view;

public interface H5WebContentView {
}
