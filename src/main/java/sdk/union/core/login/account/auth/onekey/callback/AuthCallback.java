/*
 * Receives the outcome of the masked-number step: the number and carrier, a failure, or a timeout.
 */
package sdk.union.core.login.account.auth.onekey.callback;

public interface AuthCallback {
    void onAuthorizeSuccess(String phone, String carrier);

    void onAuthorizeFailed(String code, String msg);

    void onAuthorizeTimeout();
}
