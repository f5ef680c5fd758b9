/*
 * Returns one shared IValueAddedService, an anonymous class that overrides nothing, so every
 * caller gets the same object.
 */
package internal.sdk.union.game.impl.core.valueadded;

import com.ss.union.game.sdk.core.valueAdded.IValueAddedService;

public class ValueAddedServiceProvider {
    private static final IValueAddedService SERVICE = new IValueAddedService() {
    };

    public static IValueAddedService getService() {
        return SERVICE;
    }
}
