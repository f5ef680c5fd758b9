/*
 * Wraps the CarrierAuthApi singleton: init asks for the SIM's masked number, authorize asks for a
 * token, and each carrier answer is passed on to the caller's callback. One released flag, set by
 * release, is checked in every carrier callback before anything is forwarded. On success,
 * authorize stores the token in AuthClient before it informs the caller, so a login request
 * started from that callback can already find the token.
 */
package sdk.union.core.login.account.auth.onekey;

import android.app.Activity;

import sdk.carrier.onekey.core.api.CarrierAuthApi;
import sdk.carrier.onekey.core.api.model.AuthResponse;
import sdk.union.core.common.net.AuthClient;
import sdk.union.core.login.account.auth.onekey.callback.AuthCallback;
import sdk.union.core.login.account.auth.onekey.callback.AuthResultCallback;

/**
 * The one-key login over the carrier SDK. The token it gets is kept by AuthClient for the login
 * request. Answers after release() are dropped.
 */
public class AuthManagerImpl implements AuthManager {
    /**
     * The component this manager was created for.
     */
    private final AuthManagerAware owner;
    /**
     * Set only by release and never cleared, so an instance stays silent for good once released.
     */
    private boolean released;

    public AuthManagerImpl(AuthManagerAware owner) {
        this.owner = owner;
    }

    @Override
    public void init(final AuthCallback callback, int timeoutMs) {
        // The timeout is passed to the carrier SDK, which answers once with a number, a failure or
        // a timeout.
        CarrierAuthApi.getInstance().getMaskedPhone(timeoutMs, new CarrierAuthApi.PhoneCallback() {
            @Override
            public void onSuccess(String maskedPhone, String carrier) {
                // The page may already be gone when the carrier answers; the flag keeps the
                // callback from reaching it.
                if (!released) {
                    callback.onAuthorizeSuccess(maskedPhone, carrier);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!released) {
                    callback.onAuthorizeFailed(code, msg);
                }
            }

            @Override
            public void onTimeout() {
                if (!released) {
                    callback.onAuthorizeTimeout();
                }
            }
        });
    }

    @Override
    public void authorize(Activity activity, final AuthResultCallback callback) {
        CarrierAuthApi.getInstance().getToken(new CarrierAuthApi.TokenCallback() {
            @Override
            public void onSuccess(AuthResponse response) {
                if (!released) {
                    // The token is stored first so that the success callback, which may start the
                    // login request, can read it from AuthClient.
                    AuthClient.getInstance().setCarrierToken(response.token);
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!released) {
                    // The carrier's string code is passed on unchanged; AuthErrorMapper can turn
                    // it into a number.
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    @Override
    public void release() {
        // This does not stop a carrier request already in flight; its answer is only dropped by
        // the checks above.
        released = true;
    }
}
