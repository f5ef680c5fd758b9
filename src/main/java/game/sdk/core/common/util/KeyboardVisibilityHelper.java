/*
 * Nested interface that extends LoginSession.KeyboardVisibilityCallback and adds no methods.
 */
package game.sdk.core.common.util;

import sdk.union.core.common.util.LoginSession;

public class KeyboardVisibilityHelper {
    public interface KeyboardVisibilityCallback extends LoginSession.KeyboardVisibilityCallback {
    }
}
