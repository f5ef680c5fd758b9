/*
 * Adds readers of the bind code on top of BaseResponse's public fields.
 */
package sdk.shared.core.vapp.model.response;

import sdk.shared.core.common.net.BaseResponse;

/**
 * The answer to a V-app bind. Codes: 0 bound, 1001 this account already bound, 1002 the V-app
 * account bound to another.
 */
public class BindResponse extends BaseResponse {
    public static final int ALREADY_BOUND = 1001;
    public static final int BOUND_TO_OTHER = 1002;

    public boolean isAlreadyBound() {
        // True for either bound code: 1002 makes both this and isBoundToOther true, while 1001
        // makes only this one true.
        return code == ALREADY_BOUND || code == BOUND_TO_OTHER;
    }

    public boolean isBoundToOther() {
        return code == BOUND_TO_OTHER;
    }
}
