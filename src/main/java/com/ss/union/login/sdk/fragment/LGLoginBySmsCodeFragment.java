/*
 * Phone-number step of SMS login. The user types a number, and onNextClick checks that it has
 * exactly eleven digits. If it does not, the field is marked with an inline error. If it does, a
 * loading dialog is shown and sendSmsCode runs. A successful request pushes LGSmsCodeFragment with
 * the number, the retry interval and the send time. A slider challenge runs the inherited
 * sliderVerifier and then resends through onCaptchaInput. Errors show inline for captcha codes and
 * through showError otherwise. The phoneError flag and the two format-error helpers keep the input
 * background, the error text and the login button's margin in step.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.sdk.views.LGFormattedEditText;

import lib.account.api.client.core.model.ApiBaseResponse;
import lib.account.api.client.core.model.ApiResponse;
import lib.account.api.client.mobile.callback.sms.SendCodeCallback;
import lib.account.api.client.mobile.model.SendCodeData;
import lib.account.verify.SliderVerifyCallback;
import sdk.union.core.base.ui.config.density.DensityUtils;
import light.game.sdk.common.util.KeyboardHelper.KeyboardVisibilityCallback;
import sdk.union.core.common.util.ResourceHelper;
import union.sdk.core.common.util.TextUtils2;
import light.game.sdk.login.core.event.AnalyticsLogger;
import sdk.union.core.feature.account.event.FragmentBuilder;
import sdk.shared.core.login.module.data.model.report.AnalyticsReporter;
import sdk.union.core.base.sms.FunnelTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>短信登陆页面</p>
 */
@Deprecated
public class LGLoginBySmsCodeFragment extends LGBaseSendCodeFragment implements KeyboardVisibilityCallback {
    public LGFormattedEditText phoneInput;
    /**
     * Starts at 1, but onCreate replaces it with getActionTypeCode. It tags every analytics event
     * sent from this screen.
     */
    public int scenario = 1;
    public TextView loginButton;
    public LinearLayout loginLayout;
    public LinearLayout codeFrame;
    public ImageView sliceIcon;
    public TextView phoneFormatError;
    /**
     * Set when a number fails validation and cleared on the next edit, which is also when the red
     * background and the message are removed.
     */
    public boolean phoneError;

    @Override
    public ViewGroup getLayoutContainer() {
        return loginLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment itself is the global layout listener, and onDestroyView removes it again.
        phoneInput.getViewTreeObserver().addOnGlobalLayoutListener(this);
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onNextClick();
                }
                // Returning false leaves the key event to the editor's default handling after
                // onNextClick has run.
                return false;
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                // The clear icon and the login button always change together. Typing the first
                // digit (length 1, icon gone, button off) turns both on. Deleting the last digit
                // (length 0, icon shown) turns both off. Any other edit changes neither.
                if (len > 0 && sliceIcon.getVisibility() == View.GONE && !loginButton.isEnabled()) {
                    sliceIcon.setVisibility(View.VISIBLE);
                    loginButton.setEnabled(true);
                } else if (len == 0 && sliceIcon.getVisibility() == View.VISIBLE) {
                    sliceIcon.setVisibility(View.GONE);
                    loginButton.setEnabled(false);
                }

                // Any edit after a failed validation restores the normal background and hides the
                // message, so the error never outlives the text it described.
                if (phoneError) {
                    phoneError = false;
                    if (codeFrame != null) {
                        codeFrame.setBackground(getResources().getDrawable(ResourceHelper.getInstance().getResourceId("drawable", "login_input_bg")));
                    }
                    hideFormatError();
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });
        // Sets the starting state from text already in the field, such as restored text, because
        // the watcher only reacts to later edits.
        boolean phoneInputEmpty = TextUtils2.isEmpty(phoneInput.getRealText());
        if (!phoneInputEmpty) {
            loginButton.setEnabled(true);
            sliceIcon.setVisibility(View.VISIBLE);
        } else {
            loginButton.setEnabled(false);
            sliceIcon.setVisibility(View.GONE);
        }
        sliceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phoneInput != null) {
                    // Clearing the text runs the watcher above with length 0, which already hides
                    // the icon and disables the login button.
                    phoneInput.setText("");
                }
                if (sliceIcon != null) {
                    sliceIcon.setVisibility(View.GONE);
                }
            }
        });
        // Called last, after all listeners are attached, to focus the phone field and open the
        // soft keyboard.
        showKeyboard();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logDebug("sms login");
        Bundle args = getArguments();
        if (args != null) {
            // Keeps the inherited actionType when there are no arguments, and falls back to login
            // when the arguments lack the key.
            actionType = args.getString("action_type", "action_type_login");
        }
        scenario = getActionTypeCode();
        AnalyticsLogger.sendEvent("Light_GAME", "window_show", "phone_login", 0, scenario);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up by name through ResourceHelper. Every later handler depends on these
        // fields being set here.
        View view = inflater.inflate(ResourceHelper.getInstance().getResourceId("layout", "lg_fragment_login_by_sms_captcha"), container, false);
        phoneInput = (LGFormattedEditText) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "tt_sms_login_phone_input"));
        loginLayout = (LinearLayout) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "ll_login"));
        codeFrame = (LinearLayout) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "code_frame"));
        sliceIcon = (ImageView) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_slice_iv"));
        loginButton = (TextView) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "tt_sms_login_enter_btn"));
        phoneFormatError = (TextView) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_phone_format_error"));
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (phoneInput != null) {
            // Without this, the view tree would keep a reference to the fragment after its view is
            // destroyed.
            phoneInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Puts the cursor after any restored text, so further typing appends to it.
        phoneInput.setSelection(phoneInput.getText().length());

    }

    private void onNextClick() {
        // Hiding first matters because showFormatError does nothing while an error is already
        // visible. Without this, a second failure would keep showing the old message.
        hideFormatError();
        if (phoneInput != null) {
            String phone = phoneInput.getRealText();
            // A rejected number gets the error background and the message. Both stay until the
            // user edits the number.
            if (!isPhoneNumberValid(phone)) {
                phoneError = true;
                if (codeFrame != null) {
                    codeFrame.setBackground(getResources().getDrawable(ResourceHelper.getInstance().getResourceId("drawable", "lg_login_input_phone_err")));
                }
                showFormatError("手机号格式错误，重新输入");
            } else {
                // Every sendSmsCode callback dismisses this dialog; onResponse does so by way of onSuccess.
                showLoadingDialog();
                phoneInput.clearFocus();
                AnalyticsLogger.sendEvent("Light_GAME", "click_button", "phone_next_step", 0, scenario);
                // Requests the code. Each outcome in sendSmsCode's callback decides which screen
                // or message comes next.
                sendSmsCode(phone);
                FunnelTracker.trackPhoneNextStep();
            }
        }
    }

    public void sendSmsCode(final String phone) {
        if (accountApi != null) {
            // Nothing is sent when accountApi is null. The null and 24 arguments are passed to
            // AccountApi as they are.
            accountApi.sendCode(phone, null, 24, new SendCodeCallback() {
                @Override
                public void onSuccess(ApiResponse<SendCodeData> apiResponse) {
                    Log.e("LoginBySmsCodeFragment", "onSuccess: accountAPI.sendCode==");
                    dismissLoadingDialog();
                    AnalyticsLogger.sendPageEvent("Light_GAME", "send_message", "success", "phone_page", 0, scenario);
                    // 30 is used when the response carries no data. Otherwise the server's
                    // retryInterval replaces it, so a server value of 60 is passed on as 60.
                    int retryTime = 30;
                    if (apiResponse != null && apiResponse.data != null) {
                        retryTime = apiResponse.data.retryInterval;
                    }
                    // Hands the number, retry interval, send time, index and actionType to
                    // LGSmsCodeFragment, which is shown through pushFragment.
                    FragmentBuilder.Builder builder = FragmentBuilder.create(LGSmsCodeFragment.class);
                    builder.putString("mobile", phone);
                    builder.putInt("retry_time", retryTime);
                    builder.putLong("current_time", System.currentTimeMillis());
                    builder.putInt("index", 3);
                    builder.putString("action_type", actionType);
                    pushFragment(builder.build());

                    FunnelTracker.trackSendCodeSuccess();
                }

                @Override
                public void onSliderRequired(final ApiResponse<SendCodeData> response) {
                    Log.e("LoginBySmsCodeFragment", "onNeedSecureCaptcha: accountAPI.sendCode needSecureCaptcha==" + response.needSecureCaptcha);
                    dismissLoadingDialog();
                    AnalyticsLogger.sendApiEvent("Light_GAME", getActionDesc(), "APP_CLOUD_MOBILE", "manual", 1105, 3, extractLogId(response));
                    final int actionTypeCode = getActionTypeCode();
                    // Without an initialized verifier, no slider is shown and this attempt ends
                    // after the analytics event.
                    if (sliderVerifier != null) {
                        sliderVerifier.show(getActivity(), 2, new SliderVerifyCallback() {

                            @Override
                            public void onError(int errCode) {
                                AnalyticsLogger.sendEvent("Light_GAME", "slide_verification_code_result", "slide_verification_code_fail", errCode, actionTypeCode);
                                logDebug("showSliderVerification() dialogOnError error:" + errCode);
                            }

                            @Override
                            public void onSuccess(int code, String errorMsg, String content) {
                                logDebug("showSliderVerification() dialogOnResult suc:" + code + ",mobile:" + content);
                                AnalyticsLogger.sendEvent("Light_GAME", "slide_verification_code_result", "slide_verification_code_success", 0, actionTypeCode);
                                // A passed slider triggers a resend through onCaptchaInput with no
                                // typed code. The scenario comes from the response that asked for
                                // the slider.
                                onCaptchaInput(null, response.data.scenario);
                            }
                        });
                    }
                }

                @Override
                public void onResponse(ApiBaseResponse responseBase) {
                    // Casts the base response and sends it through onSuccess, so a plain response
                    // opens the code screen the same way a successful one does.
                    onSuccess((ApiResponse<SendCodeData>) responseBase);
                }

                @Override
                public void onError(ApiResponse<SendCodeData> response, int errCode) {
                    Log.e("LoginBySmsCodeFragment", "onError: accountAPI.sendCode error =" + errCode + " msg =" + response.errorMessage);
                    dismissLoadingDialog();
                    AnalyticsLogger.sendApiEvent("Light_GAME", getActionDesc(), "APP_CLOUD_MOBILE", "manual", errCode, 3, extractLogId(response));
                    if (response != null && response.data != null) {
                        String errMsg = response.data.errorMessage;
                        int code = response.data.errorCode;
                        // Captcha codes from 1201 to 1206 are shown as text under the phone field.
                        // For example, 1203 appears inline, while 1300 goes to showError.
                        if (isCaptchaErrorCode(code)) {
                            showFormatError(filterErrorMessage(code, errMsg));
                        } else {
                            showError(code, errMsg);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCaptchaInput(String code, int scenario) {
        Map<String, String> params = new HashMap<>();
        params.put("launch_click", "resend_sms_verification_code");
        AnalyticsReporter.report(params);

        if (phoneInput != null) {
            String phone = phoneInput.getRealText();
            sendSmsCode(phone);
            FunnelTracker.trackResendCode();
        }
    }

    /**
     * Accepts exactly eleven ASCII digits. Eleven digits pass, while ten or twelve digits, spaces
     * or a leading plus fail. A null number makes the matcher throw, which is caught and yields
     * false.
     */
    public final boolean isPhoneNumberValid(String phoneNo) {
        boolean isValid = false;
        try {
            String expression = "^[0-9]{11}$";
            CharSequence inputStr = phoneNo;
            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(inputStr);
            if (matcher.matches()) {
                isValid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onThemeChanged() {

    }

    public final void showKeyboard() {
        // Focus is requested before showSoftInput so that the keyboard attaches to the phone
        // field. If no input service is available, the keyboard is simply not shown.
        phoneInput.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) phoneInput.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.showSoftInput(phoneInput, 0);
    }

    public final void hideFormatError() {
        // Acts only while the error is visible, so extra calls change nothing. It moves the login
        // button back to an 18 dp top margin.
        if (phoneFormatError != null && phoneFormatError.getVisibility() == View.VISIBLE) {
            phoneFormatError.setVisibility(View.GONE);
            phoneFormatError.setText("");
            // This cast requires the login button to sit directly inside a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
            layoutParams.setMargins(0, DensityUtils.dip2px(getActivity(), 18.0F), 0, 0);
            loginButton.setLayoutParams(layoutParams);
        }
    }

    public final void showFormatError(String errorMsg) {
        // While the error is already visible this does nothing, so a second message is dropped
        // until hideFormatError hides it. An empty message leaves whatever text the view
        // holds.
        if (phoneFormatError != null && phoneFormatError.getVisibility() == View.GONE) {
            phoneFormatError.setVisibility(View.VISIBLE);
            if (!TextUtils2.isEmpty(errorMsg)) {
                phoneFormatError.setText(errorMsg);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
            // The button moves up to an 8 dp margin to make room for the error line, and
            // hideFormatError restores 18 dp.
            layoutParams.setMargins(0, DensityUtils.dip2px(getActivity(), 8.0F), 0, 0);
            loginButton.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBackClick() {
        // Runs the inherited back handling first, then logs the click with this screen's scenario.
        super.onBackClick();
        AnalyticsLogger.sendEvent("Light_GAME", "click_button", "phone_back_button", 0, scenario);
    }
}
