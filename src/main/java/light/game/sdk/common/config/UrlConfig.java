/*
 * Gives the common config package its own name for AgreementUrls.
 */
package light.game.sdk.common.config;

import light.game.sdk.login.core.AgreementUrls;

public class UrlConfig extends AgreementUrls {
}
