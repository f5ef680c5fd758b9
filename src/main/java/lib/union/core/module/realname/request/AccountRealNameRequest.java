/*
 * The account fields that RealNameApi posts for validation, with nulls sent as empty strings.
 */
package lib.union.core.module.realname.request;

/**
 * Real name and ID card for the logged-in account.
 */
public class AccountRealNameRequest extends RealNameRequest {
    public String openId;
    public String token;
    public String idCard;
    public String realName;
}
