/*
 * Stand-in for the slider-captcha SDK, which no registry serves. There is no slider to drag here:
 * show() reports that the check could not be done, so the page stays where it is.
 */
package lib.account.verify;

import android.app.Activity;

public class SliderVerifier {
    /** The check could not be shown. */
    public static final int ERROR_UNAVAILABLE = 1105;
    private static final SliderVerifier INSTANCE = new SliderVerifier();
    private SliderConfig config;

    public static SliderVerifier getInstance() {
        return INSTANCE;
    }

    public SliderVerifier init(SliderConfig config) {
        this.config = config;
        return this;
    }

    public void show(Activity activity, int type, SliderVerifyCallback callback) {
        callback.onError(ERROR_UNAVAILABLE);
    }
}
