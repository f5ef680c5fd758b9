/*
 * Holds string constants for account login; the class cannot be instantiated.
 */
package sdk.union.core.login.account;

public final class AuthConstants {
    /** The carrier one-key login. */
    public static final String ONE_KEY_SCENE = "one_key_login";

    private AuthConstants() {
    }
}
