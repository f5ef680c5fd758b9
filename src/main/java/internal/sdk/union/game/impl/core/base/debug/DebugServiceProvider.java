/*
 * Hands out one shared IDebugService that overrides none of the interface's methods.
 */
package internal.sdk.union.game.impl.core.base.debug;

import com.ss.union.game.sdk.core.debug.IDebugService;

public class DebugServiceProvider {
    private static final IDebugService SERVICE = new IDebugService() {
    };

    public static IDebugService getService() {
        return SERVICE;
    }
}
