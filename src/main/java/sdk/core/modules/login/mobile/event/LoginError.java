/*
 * Public fields filled by the sender; toString prints only code, message and loginType.
 */
package sdk.core.modules.login.mobile.event;

import com.ss.union.login.sdk.model.User;

/**
 * Reply to an auto login with a saved token: the user on success, the code and message on failure.
 */
public class LoginError {
    public int code;
    public String message;
    public String loginType;
    public String authType;
    public String detail;
    public String extra;
    /**
     * A separate pair from code and message; nothing here keeps the two pairs in step.
     */
    public int errorCode;
    public String errorMsg;
    public User user;

    @Override
    public String toString() {
        return "LoginError{code=" + code + ", message='" + message + "', loginType='" + loginType + "'}";
    }
}
