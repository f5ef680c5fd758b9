/*
 * Callback is LoginSession.KeyboardVisibilityCallback under a local name and adds no methods.
 */
package sdk.shared.core.common.util;

import sdk.union.core.common.util.LoginSession;

public class MessageHandler {
    public interface Callback extends LoginSession.KeyboardVisibilityCallback {
    }
}
