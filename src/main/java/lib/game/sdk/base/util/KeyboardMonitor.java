/*
 * Gives LoginSession's keyboard visibility callback a name in this package.
 */
package lib.game.sdk.base.util;

import sdk.union.core.common.util.LoginSession;

public class KeyboardMonitor {
    public interface KeyboardVisibilityCallback extends LoginSession.KeyboardVisibilityCallback {
    }
}
