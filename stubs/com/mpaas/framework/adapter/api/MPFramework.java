// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): mPaaS framework adapter entry to the MicroApplicationContext.
package com.mpaas.framework.adapter.api;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

public class MPFramework {
    public static MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }
}
