// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): callback given the reply of the page to data sent by sendDataWarpToWeb.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5CallBack {
    void onCallBack(JSONObject result);
}
