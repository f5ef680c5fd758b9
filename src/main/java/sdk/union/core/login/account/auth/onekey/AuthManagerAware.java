/*
 * Lets a component receive the AuthManager that drives its one-key login.
 */
package sdk.union.core.login.account.auth.onekey;

public interface AuthManagerAware {
    void setAuthManager(AuthManager authManager);
}
