/*
 * Plain holder of a bind reply, with public fields that the sender fills.
 */
package sdk.core.modules.login.mobile.event;

import com.ss.union.login.sdk.model.User;

import sdk.union.core.feature.account.model.LoginConstants.LoginType;

/**
 * Reply to a guest bind.
 */
public class BindResult {
    public int errorCode;
    public String errorMsg;
    public LoginType loginType;
    public User user;
    public String extra;
}
