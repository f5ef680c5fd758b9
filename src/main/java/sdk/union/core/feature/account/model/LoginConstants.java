package sdk.union.core.feature.account.model;

/**
 * Login types, and the captcha the server asks for (image data, scene, message).
 */
public class LoginConstants {
    public String captcha;
    public int scene;
    public String errorMsg;

    public enum LoginType {
        LOGIN_TYPE_GUEST("GUEST", "游客"),
        LOGIN_TYPE_PHONE("MOBILE", "手机号"),
        LOGIN_TYPE_CLOUD_PHONE("APP_CLOUD_MOBILE", "手机号"),
        LOGIN_TYPE_DY("DOUYIN_AUTH", "抖音"),
        LOGIN_TYPE_TT("TOUTIAO_AUTH", "头条");

        private final String value;
        private final String name;

        LoginType(String value, String name) {
            this.value = value;
            this.name = name;
        }

        /** The login_type the server sends and takes. */
        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public static LoginType of(String value) {
            for (LoginType type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return LOGIN_TYPE_GUEST;
        }
    }
}
