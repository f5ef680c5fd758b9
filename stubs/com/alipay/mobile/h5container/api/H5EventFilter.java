// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): the set of actions a plugin takes, filled in onPrepare.
package com.alipay.mobile.h5container.api;

import java.util.HashSet;
import java.util.Set;

public class H5EventFilter {
    private final Set<String> actions = new HashSet<>();

    public void addAction(String action) {
        actions.add(action);
    }

    public boolean hasAction(String action) {
        return actions.contains(action);
    }
}
