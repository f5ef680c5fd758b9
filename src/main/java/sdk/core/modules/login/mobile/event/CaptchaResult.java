/*
 * Sorts captcha refusals by error-code range and by whether the inherited captcha string carries
 * an image.
 */
package sdk.core.modules.login.mobile.event;

import sdk.union.core.feature.account.model.LoginConstants;

/**
 * A refusal that asks for a captcha: an image to type (shown in the captcha dialog) or a check
 * done elsewhere.
 */
public class CaptchaResult extends LoginConstants {
    public int errorCode;

    public boolean isCaptchaError() {
        // The range is inclusive: 1101 and 1105 are captcha errors, while 1100 and 1106 are not.
        return errorCode >= 1101 && errorCode <= 1105;
    }

    public boolean shouldShowCaptcha() {
        // A null or empty string means there is no image, and shouldVerify is then true, so
        // exactly one of the two always holds.
        return captcha != null && !captcha.isEmpty();
    }

    public boolean shouldVerify() {
        return !shouldShowCaptcha();
    }
}
