// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): an action called by the page through the JS bridge, with its parameters.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public class H5Event {
    private final String action;
    private final JSONObject param;

    public H5Event(String action, JSONObject param) {
        this.action = action;
        this.param = param;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }
}
