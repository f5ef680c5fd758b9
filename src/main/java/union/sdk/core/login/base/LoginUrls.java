/*
 * Gives login code short static names for the two agreement page URLs it inherits, each returning
 * the inherited getter's value unchanged.
 */
package union.sdk.core.login.base;

import light.game.sdk.login.core.AgreementUrls;

public class LoginUrls extends AgreementUrls {
    public static String userAgreementUrl() {
        return getUserAgreementUrl();
    }

    public static String userServiceUrl() {
        return getUserServiceUrl();
    }
}
