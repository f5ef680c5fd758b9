// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): base class of H5 plugins; the page's bridge hands it the actions its filter holds.
package com.alipay.mobile.h5container.api;

public class H5SimplePlugin {
    /** Returns true when the event is consumed. */
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        return false;
    }

    /** Called before handleEvent on every plugin taking the action; true stops the event there. */
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        return false;
    }

    public void onPrepare(H5EventFilter filter) {
    }
}
