/*
 * A plain holder of two flags and a user, with public mutable fields and no checks.
 */
package sdk.union.core.feature.account.autologin;

import com.ss.union.login.sdk.model.User;

/**
 * The saved account a guest login may reuse: its token and login type, and whether reuse is on.
 */
public class AutoLoginInfo {
    public boolean enabled;
    public boolean autoLoginEnabled;
    public User user;
}
