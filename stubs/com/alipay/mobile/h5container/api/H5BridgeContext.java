// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): the context an event is handled in.
package com.alipay.mobile.h5container.api;

public class H5BridgeContext {
}
