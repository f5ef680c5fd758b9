/*
 * A login result whose type is fixed at LOGIN_TYPE_DY.
 */
package sdk.union.core.login.mobile.response;

import sdk.union.core.feature.account.model.LoginConstants.LoginType;

public class LoginDyResponse {
    public int code;
    public LoginType loginType = LoginType.LOGIN_TYPE_DY;
}
