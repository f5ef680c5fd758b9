/*
 * Gives a numeric form of a textual error code, for places that need an int.
 */
package sdk.union.core.login.account.auth;

/**
 * The carrier SDK's error code (a string) as a number for reports; -1 when it is not one.
 */
public class AuthErrorMapper {
    public static int mapErrorCode(String code) {
        // For example "1001" gives 1001, while null, "" or "E01" make parseInt throw and give -1.
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return -1;
        }
    }
}
