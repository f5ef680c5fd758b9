/*
 * Holds the captcha image string in one public field set by the sender.
 */
package sdk.core.modules.login.mobile.event;

/**
 * A new captcha image (base64) for the open captcha dialog.
 */
public class CaptchaEvent {
    public String captchaData;
}
