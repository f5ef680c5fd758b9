// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): the quinoxless framework start-up callback.
package com.alipay.mobile.framework.quinoxless;

public interface IInitCallback {
    void onPostInit();
}
