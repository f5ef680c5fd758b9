/*
 * Receives the outcome of the token step: the carrier's response, or a code and message.
 */
package sdk.union.core.login.account.auth.onekey.callback;

import sdk.carrier.onekey.core.api.model.AuthResponse;

public interface AuthResultCallback {
    void onSuccess(AuthResponse response);

    void onFailure(String code, String msg);
}
