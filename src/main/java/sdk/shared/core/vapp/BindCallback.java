/*
 * Receives the bind answer; BindRequest calls onResult on success and onFailure on error, both on
 * the main thread.
 */
package sdk.shared.core.vapp;

import sdk.shared.core.common.net.BaseResponse;
import sdk.shared.core.vapp.model.response.BindResponse;

public interface BindCallback {
    void onResult(BaseResponse result);

    void onSuccess(BindResponse result);

    void onFailure(BindResponse result, int code);
}
