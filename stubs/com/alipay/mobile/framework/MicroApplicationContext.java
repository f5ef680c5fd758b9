// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): the context that hands out the framework's services by interface name.
package com.alipay.mobile.framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MicroApplicationContext {
    private final Map<String, Object> services = new ConcurrentHashMap<>();

    public void registerService(String interfaceName, Object service) {
        services.put(interfaceName, service);
    }

    /** The service registered under the interface name, or null before the framework is initialised. */
    public Object findServiceByInterface(String interfaceName) {
        return services.get(interfaceName);
    }
}
