/*
 * The actions the phone-number page asks of its presenter.
 */
package sdk.union.core.login.mobile.contract.phone;

public interface PhoneLoginPresenter {
    /** Asks for an SMS code for "<area>-<number>". */
    void requestSmsCode(String mobile);

    /** The image captcha the player typed, sent with the next request. */
    void setCaptcha(String captcha);
}
