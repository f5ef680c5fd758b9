/*
 * Stand-in for the slider-captcha SDK's result callback, which no registry serves.
 */
package lib.account.verify;

public interface SliderVerifyCallback {
    void onError(int errorCode);

    void onSuccess(int code, String message, String content);
}
