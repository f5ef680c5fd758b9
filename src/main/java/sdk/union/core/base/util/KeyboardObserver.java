/*
 * Gives LoginSession's page callback interface a second name in this package, adding no methods.
 */
package sdk.union.core.base.util;

import sdk.union.core.common.util.LoginSession;

public class KeyboardObserver {
    public interface KeyboardVisibilityCallback extends LoginSession.KeyboardVisibilityCallback {
    }
}
