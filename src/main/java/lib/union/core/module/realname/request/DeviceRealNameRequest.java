/*
 * Device real-name input; RealNameApi posts only idCard and realName from it.
 */
package lib.union.core.module.realname.request;

/**
 * Real name and ID card for the device (no account logged in).
 */
public class DeviceRealNameRequest extends RealNameRequest {
    public String idCard;
    public String realName;
    public String token;
    public String openId;
    public String type;
}
