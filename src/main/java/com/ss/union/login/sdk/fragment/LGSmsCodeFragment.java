/*
 * Runs the SMS verification-code page used for login, account switching and visitor binding.
 * onCreate reads the phone number, area prefix, countdown values and action type from the
 * arguments. onCreateView binds the views, and onActivityCreated sets up the 4-digit code input,
 * the resend button and the countdown timer. A finished code either goes straight to the SMS login
 * request (virtual numbers) or first fetches a ticket and then requests a cloud-phone login. Both
 * requests post message 10 (body string) or 11 (RequestError) through presenter to handleMsg,
 * which reports analytics and finishes the chosen flow. The timer is cancelled in onPause and
 * started again in onResume.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.views.LGFormattedEditText;
import com.ss.union.sdk.views.VerifyCodeEditText;

import lib.account.api.client.core.model.ApiResponse;
import lib.account.api.client.mobile.callback.sms.SendCodeCallback;
import lib.account.api.client.mobile.callback.sms.TicketCallback;
import lib.account.api.client.mobile.model.SendCodeData;
import lib.account.api.client.mobile.model.TicketData;
import lib.account.verify.SliderVerifyCallback;
import lib.game.sdk.base.net.RequestCallback;
import lib.game.sdk.base.net.RequestError;
import lib.game.sdk.base.net.RequestManager;
import lib.game.sdk.base.net.RequestParam;
import sdk.union.core.base.ui.config.density.DensityUtils;
import lib.game.sdk.base.util.KeyboardMonitor;
import app.util.Logger;
import sdk.union.core.common.util.ResourceHelper;
import union.sdk.core.common.util.TextUtils2;
import lib.union.core.config.base.SdkConfig;
import lib.game.sdk.login.account.ApiConstants;
import sdk.union.core.feature.account.model.LoginConstants;
import light.game.sdk.login.core.event.AnalyticsLogger;
import lib.game.sdk.login.account.event.CountDownTimer;
import sdk.union.core.feature.account.presenter.LoginPresenter;
import lib.game.sdk.login.account.visitor.bind.callback.BindCallback;
import lib.game.sdk.login.account.visitor.bind.check.VisitorChecker;
import sdk.shared.core.login.module.data.model.report.AnalyticsReporter;
import union.sdk.core.feature.account.manager.AccountManager;
import lib.shared.base.common.util.ScreenUtils;
import sdk.core.modules.account.flow.LoginHelper;
import sdk.base.core.common.util.KeyboardUtils;
import sdk.union.core.base.sms.FunnelTracker;
import lib.game.sdk.ui.track.LoginChecks.Validator;
import lib.game.sdk.ui.widget.dialog.LoginDialogs;
import sdk.union.core.module.common.widget.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * Registers itself as a global layout listener on the phone field, so that onGlobalLayout can
 * shift the page in landscape while the keyboard is up.
 */
public class LGSmsCodeFragment extends LGBaseSendCodeFragment implements KeyboardMonitor.KeyboardVisibilityCallback {

    private static final String TAG = "LGSmsCodeFragment";

    public TextView resendButton;
    public LGFormattedEditText phoneEditText;
    public VerifyCodeEditText codeEditText;
    /**
     * Created in onActivityCreated. onPause and onResume check it for null, but the send-code
     * success callback uses it without a check.
     */
    public CountDownTimer countDownTimer;
    /**
     * Joined with the phone as "area-phone", so "+86" and "123" give "+86-123". Any value other
     * than "+86" also changes the phone field's format style.
     */
    public String area;
    public View pageView;
    public LinearLayout codeLayout;
    /**
     * Replaced in onCreate by getActionTypeCode(), and sent as the last argument of the
     * send_message and slider analytics events.
     */
    public int pageType = 1;
    /**
     * Read from "retry_time", or -1 when that key is absent, and handed with currentTime to the
     * CountDownTimer constructor.
     */
    public int retryTime;
    /**
     * Read from "current_time", or 0 when absent. This is the start point for the first countdown.
     */
    public long currentTime;

    public ImageView logoView;
    public TextView logoTitle;
    public TextView noLogoTitle;

    /**
     * Gives back codeLayout, which stays null until onCreateView has run.
     */
    @Override
    public ViewGroup getLayoutContainer() {
        return codeLayout;
    }

    /**
     * Handles what verifyCode and requestSmsCode post: 10 carries the response body and 11 a
     * RequestError. It stops when there is no activity, and otherwise dismisses the loading dialog
     * for every message, including unknown codes.
     */
    @Override
    public void handleMsg(Message msg) {
        if (getActivity() == null) return;
        final Activity activity = getActivity();
        dismissLoadingDialog();
        String errorMessage;
        switch (msg.what) {
            case 10:
                String body = (String) msg.obj;
                User user = null;
                // An empty body or bad JSON leaves user null, yet the message still counts as a
                // success, and null goes on to onLoginSuccess or returnLoginResult.
                if (!TextUtils.isEmpty(body)) {
                    try {
                        JSONObject data = new JSONObject(body);
                        user = User.fromJson(data.optJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Map<String, String> launchResultMap = new HashMap<>();
                launchResultMap.put("launch_result", "client_success");
                // launch_status is added only when both user and loginType are non-null; the type
                // is lower-cased before mapping.
                if (user != null) {
                    if (user.loginType != null) {
                        launchResultMap.put("launch_status", AnalyticsReporter.mapLoginType(user.loginType.toLowerCase()));
                    }
                }
                AnalyticsReporter.reportResult(launchResultMap);
                // actionType picks the follow-up step. Any other value only sends the success
                // report above.
                if ("action_type_switch".equals(actionType)) {
                    AnalyticsLogger.logEvent("Light_GAME", "switch_success", LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue());
                    onLoginSuccess(user, "switch_account");
                } else if ("action_type_login".equals(actionType)) {
                    AnalyticsLogger.logEvent("Light_GAME", "login_success", LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual");
                    onLoginSuccess(user, "login");
                } else if ("action_type_bind".equals(actionType)) {
                    AnalyticsLogger.logEvent("Light_GAME", "bind_success", LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), 0, 0L);
                    LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "游客绑定成功回调，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);
                    // For bind, returnLoginResult saves the user and sets the activity result.
                    returnLoginResult(activity, user);
                }
                break;
            case 11:
                RequestError requestError = (RequestError) msg.obj;
                Map<String, String> failResultMap = new HashMap<>();
                failResultMap.put("launch_result", "client_fail");
                failResultMap.put("launch_status", "mobile_phone");
                failResultMap.put("launch_error", "" + requestError.getCode());
                AnalyticsReporter.reportResult(failResultMap);

                // A bind failure is handed back as RESULT_OK with the error code and message under
                // result_code "visitor_bind", and the activity finishes. The return skips
                // showError, so no error appears on this page.
                if ("action_type_bind".equals(actionType)) {
                    reportEvent("bind_fail", requestError.getCode(), LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE, 6L);
                    Intent intent = new Intent();
                    intent.putExtra("error_code", requestError.getCode());
                    intent.putExtra("error_msg", requestError.getMessage());
                    intent.putExtra("result_code", "visitor_bind");
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    return;
                }
                // Login and switch failures keep the page open and show the error in place after
                // the event is logged.
                if ("action_type_switch".equals(actionType)) {
                    AnalyticsLogger.logEvent("Light_GAME", "switch_fail",
                            LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), requestError.getCode(), 6L);
                } else if ("action_type_login".equals(actionType)) {
                    AnalyticsLogger.logEvent("Light_GAME", "login_fail",
                            LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual", requestError.getCode(), 6L);
                }
                showError(requestError.getCode(), requestError.getMessage());
                // For code 1001 and message "x" this builds "handleMsg() login fail,
                // error:1001,msg:x".
                errorMessage = (new StringBuilder())
                        .append("handleMsg() login fail, error:")
                        .append(requestError.getCode()).append(",msg:")
                        .append(requestError.getMessage()).toString();
                FunnelTracker.logFailure("LightGameLog", errorMessage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // Hides the keyboard before super runs. The views bound in onCreateView are used below.
        KeyboardUtils.hideKeyboard(getContext());
        super.onActivityCreated(bundle);
        phoneEditText.getViewTreeObserver().addOnGlobalLayoutListener(this);
        if (!TextUtils.equals("+86", area)) {
            phoneEditText.setFormatStyle("333333333333333333");
        }
        // Pre-fills the field with the number passed in the "mobile" argument.
        if (!TextUtils2.isEmpty(phoneNumber)) {
            phoneEditText.setText(phoneNumber);
        }
        // Sets the code input to 4 digits with a visible cursor and autofocus. Colours come partly
        // from named resources and partly from fixed ARGB strings.
        VerifyCodeEditText.Config config = new VerifyCodeEditText.Config();
        config.setCursorVisible(true);
        config.setAutoFocus(true);
        config.setCursorColor(DensityUtils.getColor(getActivity(), ResourceHelper.getInstance().getResId("color", "yellow_line")));
        config.setTextSize(24);
        config.setTextColor(Color.parseColor("#ff333333"));
        config.setLineColor(Color.parseColor("#FFE5E5E5"));
        config.setFocusLineColor(Color.parseColor("#FFFFCA00"));
        config.setTipsTextSize(13);
        config.setCodeLength(4);
        config.setInputType(0);
        config.setLineHeight(2);
        config.setErrorColor(DensityUtils.getColor(getActivity(), ResourceHelper.getInstance().getResId("color", "tips_red")));
        codeEditText.setConfig(config);
        // Runs once all 4 digits are entered. A virtual number is verified directly, but only
        // after isValidCode passes; otherwise a toast shows and the keyboard stays up. Any other
        // number goes through the ticket flow in loginWithCode.
        codeEditText.setOnTextFinishListener(new VerifyCodeEditText.OnTextFinishListener() {

            @Override
            public void onTextFinish(String code) {
                if (Validator.isVirtualPhone(phoneNumber)) {
                    if (Validator.isValidCode(code)) {
                        verifyCode(code);
                        KeyboardUtils.hideKeyboard(getActivity(), codeEditText);
                    } else {
                        ToastHelper.getInstance().show(ResourceHelper.getInstance().getStringRes("lg_virtual_sms_code_error"));
                    }
                } else {
                    loginWithCode(code);
                    KeyboardUtils.hideKeyboard(getActivity(), codeEditText);
                }
            }
        });

        // Asks for input only after the finish listener is attached, so a completed code always
        // reaches it.
        codeEditText.requestInput();
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before resendCode issues the new request.
                Map<String, String> params = new HashMap<>();
                params.put("launch_click", "resend_sms_verification_code");
                AnalyticsReporter.reportClick(params);
                resendCode();
            }
        });
        // A positive remaining value goes straight into the lg_resend_info_time format string, and
        // the button stays disabled and grey. A value of zero or less turns it back into an
        // enabled resend button with its own colour and no background.
        countDownTimer = new CountDownTimer(currentTime, retryTime, new CountDownTimer.TickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                    resendButton.setText(getString(ResourceHelper.getInstance().getResId("string", "lg_resend_info_time"), millisUntilFinished));
                    resendButton.setEnabled(false);
                    resendButton.setTextColor(DensityUtils.getColor(getActivity(), ResourceHelper.getInstance().getResId("color", "gray_transparent")));
                } else {
                    resendButton.setText("重新发送");
                    resendButton.setTextColor(DensityUtils.getColor(getActivity(), ResourceHelper.getInstance().getResId("color", "lg_sms_captcha_code_resend")));
                    resendButton.setBackground(null);
                    resendButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onBackClick() {
        // Order: hide the keyboard, pop this page if the back stack has entries, then report the
        // click.
        KeyboardUtils.hideKeyboard(getContext());
        popBackStackIfAny();
        reportBackClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Marks the funnel start before reading the arguments. Without a bundle the fields keep
        // their current values, and getActionTypeCode still runs.
        super.onCreate(savedInstanceState);
        FunnelTracker.trackPageStart();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults: empty phone and area, retry -1, time 0 and the login action.
            phoneNumber = bundle.getString("mobile", "");
            area = bundle.getString("area", "");
            retryTime = bundle.getInt("retry_time", -1);
            currentTime = bundle.getLong("current_time", 0);
            actionType = bundle.getString("action_type", "action_type_login");
        }
        pageType = getActionTypeCode();
        Map<String, String> params = new HashMap<>();
        params.put("launch_show", "show_sms_verification_code_window");
        AnalyticsReporter.reportShow(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Views are looked up by resource name through ResourceHelper. setLogoVisible and
        // onActivityCreated depend on these fields being set here first.
        pageView = inflater.inflate(ResourceHelper.getInstance().getResId("layout", "lg_fragment_sms_captcha"), parent, false);
        phoneEditText  = pageView.findViewById(ResourceHelper.getInstance().getResId("id", "lg_send_code_phone"));
        resendButton = pageView.findViewById(ResourceHelper.getInstance().getResId("id", "lg_sms_code_resend_btn"));
        codeEditText = pageView.findViewById(ResourceHelper.getInstance().getResId("id", "sms_code_et"));
        codeLayout = pageView.findViewById(ResourceHelper.getInstance().getResId("id", "ll_sms_code"));
        logoView = pageView.findViewById(ResourceHelper.getInstance().getResId("id", "lg_head_logo"));
        logoTitle = pageView.findViewById(ResourceHelper.getInstance().getResId("id", "lg_fragment_sms_captcha_logo_title"));
        noLogoTitle = pageView.findViewById(ResourceHelper.getInstance().getResId("id", "lg_fragment_sms_captcha_no_logo_title"));

        return pageView;
    }

    @Override
    public void onDestroyView() {
        // Removes the listener added in onActivityCreated. The null check covers a view that was
        // never created.
        super.onDestroyView();
        if (phoneEditText != null) {
            phoneEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (getActivity() == null) return;
        // Portrait layouts are left alone. Square or undefined orientations also count as not
        // portrait here.
        if (!isPortrait()) {
            int offset;
            Rect rect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            if (KeyboardUtils.isKeyboardShowing(getActivity())) {
                offset = ScreenUtils.dpToPx(getActivity(), 100);
                // Scrolls only while scrollY is below half the offset, so repeated layout passes
                // don't keep moving the page. If dpToPx gives 300, the first pass at scrollY 0
                // (below 150) scrolls to 300, and later passes at 300 do nothing.
                if (pageView.getScrollY() < offset / 2) {
                    pageView.scrollBy(0, offset);
                }
            } else pageView.scrollTo(0, 0);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            // Stops the countdown while paused. onResume restarts it with the no-argument start.
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Theme changes are ignored on this page.
     */
    @Override
    public void onThemeChanged() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied here because setLogoVisible returns early until onCreateView has set pageView
        // and logoView.
        setLogoVisible(AccountManager.getInstance().isLogoVisible());
    }

    public final void resendCode() {
        // The send is asynchronous, so the entered digits are cleared before any response arrives.
        sendSmsCode(phoneNumber);
        if (codeEditText != null) {
            codeEditText.clearCode();
        }
        FunnelTracker.trackResend();
    }

    public final boolean isPortrait() {
        // Compares only with ORIENTATION_PORTRAIT. Any other value is treated as landscape by
        // onGlobalLayout.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public final void reportBackClick() {
        Map<String, String> params = new HashMap<>();
        params.put("launch_click", "verification_code_back_button");
        AnalyticsReporter.reportClick(params);
    }

    /**
     * Login has two steps: getTicket checks "area-phone" with the code, then on success
     * requestSmsCode sends the cloud-phone login, whose result reaches handleMsg.
     */
    public final void loginWithCode(final String code) {
        showLoadingDialog();
        Logger.debug(TAG, "invokeLoginMethod: " + area + "-" + phoneNumber);
        accountApi.getTicket(area + "-" + phoneNumber, code, null, new TicketCallback() {
            @Override
            public void onError(ApiResponse<TicketData> response, int errorCode) {
                dismissLoadingDialog();
                // The failure report is sent only when actionType is set. The code field is
                // cleared either way so the user can type it again.
                if (actionType != null) {
                    Map<String, String> failResultMap = new HashMap<>();
                    failResultMap.put("launch_result", "client_fail");
                    failResultMap.put("launch_status", "mobile_phone");
                    failResultMap.put("launch_error", "" + errorCode);
                    AnalyticsReporter.reportResult(failResultMap);
                }

                if (codeEditText != null) {
                    codeEditText.clearCode();
                }
                showError(errorCode, response.errorMessage);
                logDebug("sms login, get ticket fail, errorCode:" + errorCode + ",msg:" + response.errorMessage);
            }

            @Override
            public void onSuccess(ApiResponse<TicketData> response) {
                // The ticket data in the response isn't read; requestSmsCode builds its own
                // parameters.
                requestSmsCode();
            }
        });

        // Fires right after the ticket call is issued, not when its answer arrives.
        FunnelTracker.trackRequestEnd();
    }

    @Override
    public boolean onBackPressed() {
        Log.e(TAG, "onBackPressed: 验证码");
        return true;
    }

    @Override
    public void onCaptchaInput(String code, int validateCodeLength) {
        sendSmsCode(phoneNumber);
        FunnelTracker.trackCaptchaInput();
    }

    public void sendSmsCode(String phone) {
        // Nothing is sent while accountApi is null. The number passed after the phone is forwarded
        // unchanged.
        if (accountApi != null) {
            accountApi.sendCode(area + "-" + phone, null, 24, new SendCodeCallback() {
                @Override
                public void onSuccess(ApiResponse<SendCodeData> response) {
                    // Restarts the countdown from now with the retry interval from the server.
                    countDownTimer.start(System.currentTimeMillis(), response.data.retryInterval);
                    AnalyticsLogger.logEvent("Light_GAME", "send_message",
                            "success", "sms_code_page", 0, pageType);
                }

                @Override
                public void onError(ApiResponse<SendCodeData> response, int errorCode) {
                    Map<String, String> failResultMap = new HashMap<>();
                    failResultMap.put("launch_result", "client_fail");
                    failResultMap.put("launch_status", "mobile_phone");
                    failResultMap.put("launch_error", "" + errorCode);
                    AnalyticsReporter.reportResult(failResultMap);
                    // The error is shown only when the response and its data exist, and it uses
                    // the data's own code, not the errorCode argument.
                    if (response != null && response.data != null) {
                        showError(response.data.errorCode, response.data.errorMessage);
                    }
                }

                // The server asked for a slider check. This is reported as a failure with
                // launch_error "3", and the slider opens only if sliderVerifier is set.
                @Override
                public void onSliderRequired(final ApiResponse<SendCodeData> response) {
                    Map<String, String> failResultMap = new HashMap<>();
                    failResultMap.put("launch_result", "client_fail");
                    failResultMap.put("launch_status", "mobile_phone");
                    failResultMap.put("launch_error", "3");
                    AnalyticsReporter.reportResult(failResultMap);
                    AnalyticsLogger.logEvent("Light_GAME", "verification_code",
                            "new_show_slider_verification_code", 0, pageType);
                    // Read once here so that both slider callbacks log the same action type code.
                    final int actionTypeCode = getActionTypeCode();
                    if (sliderVerifier != null) {
                        sliderVerifier.show(getActivity(), 2, new SliderVerifyCallback() {
                            @Override
                            public void onError(int error) {
                                AnalyticsLogger.logEvent("Light_GAME", "slide_verification_code_result",
                                        "new_slide_verification_code_fail", error, actionTypeCode);
                                logDebug("showSliderVerification() dialogOnError error:" + error);
                            }

                            @Override
                            public void onSuccess(int responseCode, String responseMessage, String action) {
                                logDebug("showSliderVerification() dialogOnResult suc:" + responseCode + ",mobile:" + action);
                                AnalyticsLogger.logEvent("Light_GAME", "slide_verification_code_result",
                                        "new_slide_verification_code_success", 0, actionTypeCode);
                                // A passed slider sends the code again through onCaptchaInput. A
                                // failed one is only logged.
                                onCaptchaInput(null, response.data.scenario);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Logs in directly with the phone and code, without a ticket. The result is posted as message
     * 10 or 11 for handleMsg.
     */
    public final void verifyCode(String code) {
        showLoadingDialog();
        List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("app_id", SdkConfig.getInstance().getAppId()));
        params.add(new RequestParam("device_id", AppLog.getDid()));
        // Binding also sends the current open_id and token with type "BIND", which ties the number
        // to the signed-in account.
        if ("action_type_bind".equals(actionType)) {
            params.add(new RequestParam("open_id", AccountManager.getInstance().getOpenId()));
            params.add(new RequestParam("token", AccountManager.getInstance().getToken()));
            params.add(new RequestParam("type", "BIND"));
        }
        params.add(new RequestParam("telephone", phoneNumber));
        params.add(new RequestParam("code", code));
        try {
            RequestManager.getInstance().request(ApiConstants.LOGIN_BY_SMS, params, new RequestCallback() {
                @Override
                public void onSuccess(String content) {
                    Message message = Message.obtain();
                    message.what = 10;
                    message.obj = content;
                    presenter.sendMessage(message);
                }

                @Override
                public void onError(RequestError error) {
                    Message message = Message.obtain();
                    message.what = 11;
                    message.obj = error;
                    presenter.sendMessage(message);
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        FunnelTracker.trackRequestEnd();
    }

    private void requestSmsCode() {
        try {
            // The request type is "BIND" for the bind action and "NORMAL" for everything else.
            List<RequestParam> params = LoginPresenter.buildParams("action_type_bind".equals(actionType) ? "BIND" : "NORMAL", LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE);
            RequestManager.getInstance().request(ApiConstants.CLOUD_MOBILE_LOGIN, params, new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    Message message = Message.obtain();
                    message.what = 10;
                    message.obj = result;
                    presenter.sendMessage(message);
                }

                @Override
                public void onError(RequestError error) {
                    Message message = Message.obtain();
                    message.what = 11;
                    message.obj = error;
                    presenter.sendMessage(message);
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void popBackStackIfAny() {
        // Pops only when the back stack has entries. getActivity() is used without a null check.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Builds a success result (code 0, success true, the user) and saves the user before any
     * further step.
     */
    public final void returnLoginResult(final Activity activity, User user) {
        final Intent result = new Intent();
        result.putExtra("error_code", 0);
        result.putExtra("error_msg", "成功");
        result.putExtra("result_code", "visitor_bind");
        result.putExtra("success", true);
        result.putExtra("user", user);
        AccountManager.getInstance().saveUser(user, true);
        // Carries the same code, message and result_code as the intent, for handleLogin.
        Bundle resultData = new Bundle();
        resultData.putString("result_code", "visitor_bind");
        resultData.putInt("error_code", 0);
        resultData.putString("error_msg", "成功");

        // Only when handleLogin returns false does this code go on. A user who still needs a
        // visitor bind gets the bind dialog, and the activity finishes only after onBindComplete.
        // Otherwise it finishes at once.
        if (!LoginHelper.getInstance().handleLogin(activity, user, resultData, true))
            if (VisitorChecker.isVisitorBindRequired(user)) {
                LoginDialogs.showBindDialog(activity, "visitor_bind", new BindCallback() {
                    @Override
                    public void onBindComplete() {
                        activity.setResult(Activity.RESULT_OK, result);
                        activity.finish();
                    }

                });
                // Hides this page's content right after the dialog is shown, while the dialog
                // waits for completion.
                hideContentView();
            } else {
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }
    }

    /**
     * 设置 logo 是否显示。
     *
     * @param isLogoVisible 是否显示 logo
     */
    public final void setLogoVisible(boolean isLogoVisible) {
        // Nothing happens before onCreateView has bound the views.
        if (logoView == null) return;
        if (pageView == null) return;
        logoView.setVisibility(isLogoVisible ? View.VISIBLE : View.GONE);
        // Hiding the logo moves the back view to 25dp top and 21dp left, drops the code layout's
        // top margin, sets 104dp bottom padding and adjusts the code frame and input margins.
        // Passing true only shows the logo and doesn't undo these changes.
        if (!isLogoVisible) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) backView.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dpToPx(getContext(), 25);
            layoutParams.leftMargin = ScreenUtils.dpToPx(getContext(), 21);
            backView.setLayoutParams(layoutParams);
            // The casts rely on the parent layouts: backView sits in a LinearLayout and codeLayout
            // in a FrameLayout.
            FrameLayout.LayoutParams lLayoutParams = (FrameLayout.LayoutParams) codeLayout.getLayoutParams();
            lLayoutParams.topMargin = 0;
            codeLayout.setLayoutParams(lLayoutParams);
            codeLayout.setPadding(codeLayout.getPaddingLeft(), codeLayout.getPaddingTop(),
                    codeLayout.getPaddingRight(), ScreenUtils.dpToPx(getContext(), 104));
            View codeFrame = pageView.findViewById(ResourceHelper.getInstance().getResId("id", "code_frame"));
            ViewGroup.MarginLayoutParams codeFrameParams = (ViewGroup.MarginLayoutParams) codeFrame.getLayoutParams();
            codeFrameParams.topMargin = ScreenUtils.dpToPx(getContext(), 15);
            codeFrame.setLayoutParams(codeFrameParams);
            ViewGroup.MarginLayoutParams codeEditParams = (ViewGroup.MarginLayoutParams) codeEditText.getLayoutParams();
            codeEditParams.topMargin = ScreenUtils.dpToPx(getContext(), 22);
            codeEditText.setLayoutParams(codeEditParams);
            // INVISIBLE keeps the logo title's space while the no-logo title shows in its place.
            logoTitle.setVisibility(View.INVISIBLE);
            noLogoTitle.setVisibility(View.VISIBLE);
        }
    }
}
