/*
 * Carries its own errorCode beside the inherited code and message, plus the login type and user,
 * all as public fields set by the sender.
 */
package sdk.core.modules.login.mobile.event;

import com.ss.union.login.sdk.model.User;

import sdk.shared.core.account.login.result.AuthResult;
import sdk.union.core.feature.account.model.LoginConstants.LoginType;

/**
 * Reply to a login with a code or ticket (phone, Douyin, Toutiao): the user on success, the code
 * and message on failure (also as the AuthResult's code and message, which the video share reads).
 */
public class LoginFailure extends AuthResult {
    public int errorCode;
    public LoginType loginType;
    public User user;
}
