/*
 * Defines the two-step contract: call init first, then authorize, and release when the page no
 * longer wants answers.
 */
package sdk.union.core.login.account.auth.onekey;

import android.app.Activity;

import sdk.union.core.login.account.auth.onekey.callback.AuthCallback;
import sdk.union.core.login.account.auth.onekey.callback.AuthResultCallback;

/**
 * The carrier one-key login: first the masked number of the SIM, then the carrier's token for it.
 */
public interface AuthManager {
    /**
     * timeoutMs bounds how long the masked-number lookup may take; the result arrives through
     * exactly one AuthCallback method.
     */
    void init(AuthCallback callback, int timeoutMs);

    void authorize(Activity activity, AuthResultCallback callback);

    /**
     * After this call an implementation delivers no more callbacks.
     */
    void release();
}
