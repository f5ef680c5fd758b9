/*
 * Static access to the single AccountRouterImpl: callers use it as a Router to route actions or as
 * a ValueHolder to register the real router.
 */
package account.router;

import app.core.util.log.AdLogger;
import account.router.impl.AccountRouterImpl;
import account.router.api.Router;
import common.holder.ValueHolder;

public class AccountRouter {
    public static final String TAG = "Core-AccountRouterManager";

    public static Router getRouter() {
        return AccountRouterImpl.getInstance();
    }

    public static ValueHolder<Router> getRouterHolder() {
        return AccountRouterImpl.getInstance();
    }

    public static void log(String msg) {
        AdLogger.log(TAG, msg);
    }
}
