package light.game.sdk.login.core;

import com.ss.union.game.sdk.core.base.constant.CoreUrls;

/**
 * The legal pages the login pages link to: the user agreement and the privacy policy (service
 * terms), built from the app's config.
 */
public class AgreementUrls {

    public static String getUserAgreementUrl() {
        return CoreUrls.Privacy.getUserAgreementUrl();
    }

    public static String getPrivacyPolicyUrl() {
        return CoreUrls.Privacy.getPrivacyPolicy();
    }

    public static String getUserServiceUrl() {
        return getPrivacyPolicyUrl();
    }
}
