/*
 * The game implements this to learn either the identified and adult flags or a RealNameError.
 */
package lib.union.core.open.api.callback;

import lib.union.core.open.api.RealNameError;

/**
 * The game's callback for a real-name verification it asked for.
 */
public interface RealNameCallback {
    void onSuccess(boolean identified, boolean adult);

    void onFail(RealNameError error);
}
