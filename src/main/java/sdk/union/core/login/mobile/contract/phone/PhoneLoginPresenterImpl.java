/*
 * Drives the phone-number page's SMS code request through AccountApi. A captcha typed by the
 * player is kept until the next request and sent with it only once. On success the number is split
 * into area and phone, and the code page is pushed with its countdown data. On failure the
 * presenter either posts a captcha event to its LoginSession, whose handler shows the image
 * captcha, or asks the view to show the error. Every reply first hides the loading dialog that the
 * request showed.
 */
package sdk.union.core.login.mobile.contract.phone;

import android.content.Context;
import android.os.Message;

import com.ss.union.login.sdk.fragment.LGSmsCodeFragment;

import lib.account.api.client.core.model.ApiResponse;
import lib.account.api.client.mobile.AccountApi;
import lib.account.api.client.mobile.callback.sms.SendCodeCallback;
import lib.account.api.client.mobile.model.SendCodeData;
import sdk.core.modules.login.mobile.event.CaptchaResult;
import sdk.union.core.base.sms.SmsHelper;
import sdk.union.core.common.util.LoginSession;
import sdk.union.core.feature.account.event.FragmentBuilder;
import sdk.union.core.feature.account.presenter.LoginPresenter;

/**
 * Requests the SMS code for the phone-number page. A sent code opens the code page; a refusal
 * that asks for an image captcha reaches the page as message 11 with a CaptchaResult; any other
 * refusal is shown by the page.
 */
public class PhoneLoginPresenterImpl implements PhoneLoginPresenter {
    /** The SMS login scene of the account API. */
    public static final int SCENE_SMS_LOGIN = 24;

    /**
     * Created once per presenter from the constructor's context.
     */
    private final AccountApi accountApi;
    private final PhoneLoginView view;
    /**
     * Passed unchanged to the code page, so that page knows which flow opened it.
     */
    private final String actionType;
    private final LoginSession session;
    /** The captcha the player typed for the next request, if the server asked for one. */
    private String captcha;

    public PhoneLoginPresenterImpl(Context context, PhoneLoginView view, String actionType) {
        this.accountApi = AccountApi.create(context);
        this.view = view;
        this.actionType = actionType;
        // The session wraps the view, so messages posted to it reach the same page.
        this.session = new LoginSession(view);
    }

    @Override
    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    @Override
    public void requestSmsCode(final String mobile) {
        view.showLoading();
        // The typed captcha is taken and cleared, so it goes with one request only and a retry
        // needs a new one.
        String typed = captcha;
        captcha = null;
        accountApi.sendCode(mobile, typed, SCENE_SMS_LOGIN, new SendCodeCallback() {
            @Override
            public void onSuccess(ApiResponse<SendCodeData> response) {
                view.hideLoading();
                // E.g. "86-13800000000" gives area "86" and phone "13800000000"; with no dash,
                // dash is -1, area is "" and phone is the whole string.
                int dash = mobile.indexOf('-');
                String area = dash < 0 ? "" : mobile.substring(0, dash);
                String phone = mobile.substring(dash + 1);
                // Records that a code went to this number before the code page opens.
                SmsHelper.CodeCache.markSent(phone);
                FragmentBuilder.Builder builder = FragmentBuilder.route(LGSmsCodeFragment.class);
                builder.putString("mobile", phone);
                builder.putString("area", area);
                // The countdown uses the server's retry interval, or 30 when the reply has no
                // data.
                builder.putInt("retry_time", response.data == null ? 30 : response.data.retryInterval);
                // The send time goes with the interval, so the code page can work out how much of
                // the countdown is left.
                builder.putLong("current_time", System.currentTimeMillis());
                builder.putInt("index", 3);
                builder.putString("action_type", actionType);
                view.pushFragment(builder.build());
            }

            @Override
            public void onError(ApiResponse<SendCodeData> response, int errorCode) {
                view.hideLoading();
                SendCodeData data = response == null ? null : response.data;
                // Only a non-empty captcha in the reply counts as a captcha request; any other
                // refusal falls through to the view.
                if (data != null && data.captcha != null && !data.captcha.isEmpty()) {
                    CaptchaResult result = new CaptchaResult();
                    result.errorCode = errorCode;
                    result.captcha = data.captcha;
                    result.scene = data.scenario;
                    result.errorMsg = data.errorMessage;
                    // The same failure code LoginPresenter uses, so the session's handler treats
                    // it like its other failures.
                    session.sendMessage(Message.obtain(session, LoginPresenter.MSG_FAILURE, result));
                    return;
                }
                // The message may be null when the reply itself is null.
                view.onLoginError(errorCode, response == null ? null : response.errorMessage);
            }

            @Override
            public void onSliderRequired(ApiResponse<SendCodeData> response) {
                view.hideLoading();
                // A slider check is shown as an ordinary error with the fixed code 1105.
                view.onLoginError(1105, response == null ? null : response.errorMessage);
            }
        });
    }
}
