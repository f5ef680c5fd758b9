/*
 * Names LoginSession's keyboard visibility callback in this package, adding nothing.
 */
package lib.union.core.common.util;

import sdk.union.core.common.util.LoginSession;

public class MessageDispatcher {
    public interface KeyboardVisibilityCallback extends LoginSession.KeyboardVisibilityCallback {
    }
}
