/*
 * Carries a guest login's outcome from LoginPresenter to the page's handler as the message object.
 */
package sdk.union.core.feature.account.model;

import com.ss.union.login.sdk.model.User;

/**
 * Reply to a guest login: the user on success, the server's code and message on failure.
 */
public class LoginResponse {
    public int code;
    public String message;
    public String detail;
    public String extra;
    /**
     * On success LoginPresenter sets data and user to the same parsed user, which is null if the
     * reply could not be parsed.
     */
    public User data;
    public User user;

    @Override
    public String toString() {
        return "LoginResponse{code=" + code + ", message='" + message + "', user=" + user + '}';
    }
}
