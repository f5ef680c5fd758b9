/*
 * Static getters that forward to CoreUrls.Privacy for the legal page URLs.
 */
package light.game.sdk.login.core;

import com.ss.union.game.sdk.core.base.constant.CoreUrls;

/**
 * The legal pages: user agreement and privacy policy (the "user service terms"), built by
 * CoreUrls.Privacy from the app's config.
 */
public class AgreementUrls {
    public static String getUserAgreementUrl() {
        return CoreUrls.Privacy.getUserAgreementUrl();
    }

    public static String getPrivacyPolicyUrl() {
        return CoreUrls.Privacy.getPrivacyPolicy();
    }

    /**
     * Returns the privacy policy URL itself, so the two getters always agree.
     */
    public static String getUserServiceUrl() {
        return getPrivacyPolicyUrl();
    }
}
