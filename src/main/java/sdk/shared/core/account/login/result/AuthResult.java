package sdk.shared.core.account.login.result;

/**
 * The result of the Douyin authorization for video share.
 */
public class AuthResult extends LoginResult {
}
