/*
 * Stand-in for the account SDK's SMS-code callback, which no registry serves.
 */
package lib.account.api.client.mobile.callback.sms;

import lib.account.api.client.core.model.ApiBaseResponse;
import lib.account.api.client.core.model.ApiResponse;
import lib.account.api.client.mobile.model.SendCodeData;

public interface SendCodeCallback {
    void onSuccess(ApiResponse<SendCodeData> response);

    void onError(ApiResponse<SendCodeData> response, int errorCode);

    /** The server wants the slider check first. */
    void onSliderRequired(ApiResponse<SendCodeData> response);

    /** An answer of the base shape. */
    default void onResponse(ApiBaseResponse response) {
    }
}
