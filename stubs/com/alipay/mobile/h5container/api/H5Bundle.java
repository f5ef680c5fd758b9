// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): the parameters a new H5 page is created with.
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

public class H5Bundle {
    private Bundle params = new Bundle();

    public void setParams(Bundle params) {
        this.params = params;
    }

    public Bundle getParams() {
        return params;
    }
}
