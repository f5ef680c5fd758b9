// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): callback that receives a page made by H5Service.createPageAsync.
package com.alipay.mobile.h5container.api;

public interface H5PageReadyListener {
    void getH5Page(H5Page h5Page);
}
