package sdk.core.modules.login.mobile.event;

import com.ss.union.login.sdk.model.User;

import sdk.union.core.feature.account.model.LoginConstants.LoginType;

/**
 * Reply to a login with a code or ticket (phone, Douyin, Toutiao): the user on success, the code
 * and message on failure.
 */
public class LoginFailure {
    public int errorCode;
    public String errorMsg;
    public LoginType loginType;
    public User user;
}
