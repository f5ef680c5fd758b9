/*
 * Singleton Router that forwards canHandle, navigate and stop to whichever Router was stored
 * through setValue; with none stored, each call logs a registration reminder and canHandle answers
 * false.
 */
package account.router.impl;

import account.router.AccountRouter;
import account.router.api.RouteData;
import account.router.api.Router;
import common.holder.AbstractValueHolder;

public class AccountRouterImpl extends AbstractValueHolder<Router> implements Router {

    /**
     * The instance is built when Holder is first loaded, so getInstance and AccountRouter hand out
     * one shared object.
     */
    public static AccountRouterImpl getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static AccountRouterImpl INSTANCE = new AccountRouterImpl();
    }

    public AccountRouterImpl() {

    }

    @Override
    public boolean canHandle(int action) {
        if (value != null) {
            return value.canHandle(action);
        } else {
            AccountRouter.log("router == null ,please register router");
            return false;
        }
    }

    @Override
    public void navigate(int action, RouteData data) {
        // Without a registered router the route is dropped after logging; nothing is kept for a
        // router registered later.
        if (value != null) {
            value.navigate(action, data);
        } else {
            AccountRouter.log("router == null ,please register router");
        }
    }

    @Override
    public void stop() {
        if (value != null) {
            value.stop();
        } else {
            AccountRouter.log("router == null ,please register router");
        }
    }
}
