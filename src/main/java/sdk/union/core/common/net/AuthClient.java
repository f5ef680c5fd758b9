/*
 * Turns an authorization scene and its form fields into one request through the shared
 * RequestManager, and adapts the reply to AuthRequestListener. The scene picks the endpoint: the
 * one-key scene goes to ONE_KEY_AUTH and adds the carrier token last stored by setCarrierToken,
 * while any other scene goes to CODE_LOGIN with the fields unchanged. Failures reach the listener
 * as an AuthFailure holding the request error's code and message.
 */
package sdk.union.core.common.net;

import java.util.ArrayList;
import java.util.List;

import lib.game.sdk.base.net.RequestCallback;
import lib.game.sdk.base.net.RequestError;
import lib.game.sdk.base.net.RequestManager;
import lib.game.sdk.base.net.RequestParam;
import lib.game.sdk.login.account.ApiConstants;
import sdk.union.core.login.account.AuthConstants;

/**
 * Sends an authorization to the SDK server. For the one-key scene it carries the token the carrier
 * gave for this device's number.
 */
public class AuthClient {
    private static final AuthClient INSTANCE = new AuthClient();
    /**
     * Volatile so a token set on one thread is seen by a request built on another; it stays empty
     * until set, and a one-key request then sends an empty value.
     */
    private volatile String carrierToken = "";

    public static AuthClient getInstance() {
        return INSTANCE;
    }

    /** Kept by the one-key authorization until the login request sends it. */
    public void setCarrierToken(String token) {
        carrierToken = token == null ? "" : token;
    }

    public void requestAuth(String scene, List<AuthParam> params, final AuthRequestListener listener) {
        // Copied so the added carrier field never lands in the caller's list.
        List<RequestParam> fields = new ArrayList<RequestParam>(params);
        String url = ApiConstants.CODE_LOGIN;
        // Constant-first equals, so a null scene simply takes the code-login path.
        if (AuthConstants.ONE_KEY_SCENE.equals(scene)) {
            url = ApiConstants.ONE_KEY_AUTH;
            fields.add(new RequestParam("carrier_token", carrierToken));
        }
        RequestManager.getInstance().request(url, fields, new RequestCallback() {
            @Override
            public void onSuccess(String content) {
                listener.onSuccess(content);
            }

            @Override
            public void onError(RequestError error) {
                // Only the code and message of the request error are carried over.
                listener.onError(new AuthFailure(error.getCode(), error.getMessage()));
            }
        });
    }
}
