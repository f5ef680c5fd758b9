/*
 * Pairs a login-type enum, each constant carrying the string the server uses for it, with three
 * public fields describing a captcha challenge.
 */
package sdk.union.core.feature.account.model;

/**
 * Login types, and the captcha the server asks for (image data, scene, message).
 */
public class LoginConstants {
    public String captcha;
    public int scene;
    public String errorMsg;

    public enum LoginType {
        LOGIN_TYPE_GUEST("GUEST"),
        LOGIN_TYPE_PHONE("MOBILE"),
        LOGIN_TYPE_CLOUD_PHONE("APP_CLOUD_MOBILE"),
        LOGIN_TYPE_DY("DOUYIN_AUTH"),
        LOGIN_TYPE_TT("TOUTIAO_AUTH");

        private final String value;

        LoginType(String value) {
            this.value = value;
        }

        /** The login_type the server sends and takes. */
        public String getValue() {
            return value;
        }

        /** The same login_type, as the V-app bind page compares it with the user's. */
        public String getName() {
            // Returns the same string as getValue, not the constant's Java name that name() gives.
            return value;
        }
    }
}
