/*
 * Stand-in for the account SDK's SMS-code response data, which no registry serves.
 */
package lib.account.api.client.mobile.model;

import lib.account.api.client.core.model.ApiData;

public class SendCodeData extends ApiData {
    /** Seconds before another code may be asked for. */
    public int retryInterval;
    public int errorCode;
    public String errorMessage;
    /** The captcha scene when the server asks for a captcha. */
    public int scenario;
    /** The image captcha (base64 PNG) the server asks to be typed, if any. */
    public String captcha;
    public String ticket;
}
