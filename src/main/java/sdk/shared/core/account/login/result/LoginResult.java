/*
 * Plain holder: public code and message fields on top of LoginConstants, set and read directly by
 * callers.
 */
package sdk.shared.core.account.login.result;

import sdk.union.core.feature.account.model.LoginConstants;

/**
 * A login result for video share: its code and message.
 */
public class LoginResult extends LoginConstants {
    public int code;
    public String message;
}
