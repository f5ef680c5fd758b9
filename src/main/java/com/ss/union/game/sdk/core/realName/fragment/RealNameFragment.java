/*
 * Shows a real-name verification dialog in which the user enters a name and an ID card number,
 * checks the input as it is typed, and sends it to a RealNamePresenter either to bind or to
 * verify. prepareData assigns the views, and bindListeners then wires them, so the views must
 * exist before any listener or refreshSubmitState runs. The nameEmpty and cardError flags are set
 * by the text watchers and read by refreshSubmitState to enable or disable submit. Presenter
 * results come back through the RealNameView callbacks and end in onVerifySuccess or showFailure.
 * Outcomes go to both the LGRealNameCallback model and RealNameResultDispatcher before the dialog
 * is dismissed.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import internal.sdk.union.game.impl.common.dialog.FragmentDialog;
import lib.union.game.sdk.core.common.util.ResUtil;
import sdk.union.core.base.util.SpanBuilder;
import lib.union.game.sdk.core.common.util.ToastUtil;
import lib.game.core.common.util.DisplayUtils;
import light.game.sdk.common.util.KeyboardHelper;
import lib.game.sdk.base.impl.core.account.status.AccountStatus;
import lib.game.sdk.base.impl.core.config.remote.RemoteConfig;
import lib.game.sdk.base.impl.core.realname.RealNameResultDispatcher;
import lib.game.sdk.base.impl.core.realname.mvp.RealNameContract;
import lib.game.sdk.base.impl.core.realname.mvp.RealNamePresenter;
import internal.sdk.union.game.impl.core.realname.event.RealNameReporter;
import lib.game.sdk.base.impl.core.realname.state.RealNameState;

import java.util.HashMap;
import java.util.Map;

public class RealNameFragment extends BaseFragment<LGRealNameCallback, RealNamePresenter> implements RealNameContract.RealNameView {
    /**
     * Argument keys read back in isValidArguments; newInstance writes both of them.
     */
    public static final String KEY_BUNDLE_TYPE = "key_bundle_type";
    public static final String KEY_SHOW_CLOSE_BTN = "key_show_close_btn";

    public static final String ERROR_FORMAT = "填写格式不正确";
    public static final String ERROR_ILLEGAL_CHAR = "身份证有非法字符！";
    public static final String ERROR_TOO_LONG = "身份证长度不能超过18位！";

    /**
     * Values passed to updateCardError: STATE_ERROR applies the error style and sets cardError,
     * and STATE_NORMAL clears both.
     */
    public static final int STATE_ERROR = 1; //错误
    public static final int STATE_NORMAL = 2; //正常

    /**
     * Of these types, only TYPE_108 and TYPE_109 change behaviour in this class: 108 forces the
     * close button and marks binding as active, and 109 shows the payment message.
     */
    public static final int TYPE_100 = 100;
    public static final int TYPE_101 = 101;
    public static final int TYPE_102 = 102;
    public static final int TYPE_103 = 103;
    public static final int TYPE_104 = 104;
    public static final int TYPE_105 = 105;
    public static final int TYPE_106 = 106;
    public static final int TYPE_107 = 107;
    public static final int TYPE_108 = 108; // 主动实名
    public static final int TYPE_109 = 109; // 支付实名

    /**
     * Read from the arguments and kept for reporting; it stays 0 until isValidArguments reads a
     * value.
     */
    public int bundleType;

    public KeyboardHelper.Registration keyboardListener;
    public View rootView;
    public LinearLayout realNameLayout;
    public ImageView closeButton;
    public ImageView nameDeleteIcon;
    public ImageView cardDeleteIcon;
    public EditText nameInput;
    public EditText cardInput;
    public TextView cardErrorText;
    public TextView nameErrorText;
    public TextView nextButton;
    public ProgressBar loadingBar;
    public FrameLayout submitLayout;
    public TextView messageText;
    public ImageView backButton;
    public CheckBox privacyCheckBox;
    public TextView privacyText;

    /**
     * Both flags start true, so submit stays disabled until the watchers see a non-empty name and
     * a card number that passes validation.
     */
    public boolean nameEmpty = true;
    public boolean cardError = true;

    public boolean showCloseButton = true;

    /**
     * The callback is stored as the fragment's model rather than in the Bundle, so onSuccess and
     * onFail reach it through getModel().
     */
    public static RealNameFragment newInstance(int type, boolean showCloseButton, LGRealNameCallback lgRealNameCallback) {
        Bundle args = new Bundle();
        RealNameFragment fragment = new RealNameFragment();
        args.putInt(KEY_BUNDLE_TYPE, type);
        args.putBoolean(KEY_SHOW_CLOSE_BTN, showCloseButton);
        fragment.setArguments(args);
        fragment.setModel(lgRealNameCallback);
        return fragment;
    }

    /**
     * 显示实名弹窗
     */
    public static void launch(int type, LGRealNameCallback lgRealNameCallback) {
        // Always asks for the close button, but isValidArguments may still hide it for non-108
        // types, depending on the visitor or member remote config.
        new FragmentDialog(newInstance(type, true, lgRealNameCallback)).show();
    }

    @Override
    public String getLayoutName() {
        return "lg_fragment_real_name_authentication";
    }

    @Override
    public boolean isValidArguments(Bundle arguments) {
        if (arguments != null) {
            // Falls back to the current bundleType, which is 0 if nothing was set.
            bundleType = arguments.getInt(KEY_BUNDLE_TYPE, bundleType);
            if (bundleType == TYPE_108) {
                showCloseButton = true;
                return true;
            }
            boolean showCloseBtnFromArg = arguments.getBoolean(KEY_SHOW_CLOSE_BTN, true);
            if (!showCloseBtnFromArg) { // 不显示关闭按钮
                showCloseButton = false;
                return true;
            }
            // 显示关闭按钮
            boolean isVisitor = ConfigManager.LoginConfig.isNoUserLogin(); // 是游客用户
            if (isVisitor) { // 游客：根据配置决定是否显示
                showCloseButton = RemoteConfig.RealName.CloseButton.Visitor.isEnabled();
                return true;
            } else { // 非游客：根据配置决定是否显示
                showCloseButton = RemoteConfig.RealName.CloseButton.Member.isEnabled();
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void prepareData() {
        rootView = findViewByName("root_view");
        realNameLayout = (LinearLayout) findViewByName("lg_rl_ll");
        closeButton = (ImageView) findViewByName("lg_rl_close");
        nameDeleteIcon = (ImageView) findViewByName("lg_name_del_iv");
        cardDeleteIcon = (ImageView) findViewByName("lg_card_del_iv");
        nameInput = (EditText) findViewByName("lg_rl_name_et");
        cardInput = (EditText) findViewByName("lg_rl_card_et");
        cardErrorText = (TextView) findViewByName("lg_card_error_tv");
        nameErrorText = (TextView) findViewByName("lg_name_error_tv");
        nextButton = (TextView) findViewByName("lg_rl_next");
        loadingBar = (ProgressBar) findViewByName("lg_rl_loading");
        submitLayout = (FrameLayout) findViewByName("lg_submit_fl");
        messageText = (TextView) findViewByName("real_name_msg_tv");
        backButton = (ImageView) findViewByName("lg_real_name_back");
        privacyCheckBox = (CheckBox) findViewByName("lg_privacy_checkbox");
        privacyText = (TextView) findViewByName("lg_real_name_privacy_container");

        // The styled and clickable range 0 to 6 covers the whole six-character label, so tapping
        // anywhere on it opens the identity protocol page in a pushed browser fragment.
        privacyText.setText(SpanBuilder.of("认证服务协议")
                .styleRange(0, 6)
                .setClickSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                pushFragment(BrowserFragment.newInstance(CoreUrls.Privacy.getIdentifyProtocolUrl()));
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                            }
                        },
                        0,
                        6
                )
                .build()
        );
        privacyText.setHighlightColor(Color.parseColor("#00000000")); // 取消：点击后的背景颜色
        // Without LinkMovementMethod, the TextView would not send taps to the ClickableSpan.
        privacyText.setMovementMethod(new LinkMovementMethod());
    }

    @Override
    public void loadData() {

    }

    @Override
    public void bindListeners() {
        nameDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameInput != null) {
                    nameInput.setText("");
                }
            }
        });
        cardDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardInput != null) {
                    cardInput.setText("");
                }
            }
        });
        // Sets the initial disabled state before any text is typed, because both flags start true.
        refreshSubmitState();
        cardInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears the error text and style and sets cardError to false;
                // submit is recomputed on the next edit.
                if (hasFocus) {
                    updateCardError(STATE_NORMAL, null);
                }
            }
        });
        cardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only lengths 15, 18 and over 18 show an error. Lengths 1–14, 16 and 17 mark the
                // card as in error without text or style, so submit stays disabled until a 15- or
                // 18-character value passes the format check.
                String text = cardInput.getText().toString();
                if (text != null && text.length() > 0) {
                    int textLength = text.length();
                    if (textLength != 15 && textLength < 18) {
                        cardError = true;
                    } else if (textLength == 15 || textLength == 18) {
                        // For example, "11010519491231002x" has 18 characters, is upper-cased
                        // inside isValidIdCard and matches, so the error clears;
                        // "1101051949123100AB" fails the format and shows ERROR_FORMAT.
                        if (!isValidIdCard(text)) {
                            updateCardError(STATE_ERROR, ERROR_FORMAT);
                        } else {
                            updateCardError(STATE_NORMAL, null);
                        }
                    } else if (textLength > 18) {
                        updateCardError(STATE_ERROR, ERROR_TOO_LONG);
                    }
                    if (cardDeleteIcon != null) {
                        if (cardDeleteIcon.getVisibility() == View.GONE) {
                            cardDeleteIcon.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // An emptied field drops any earlier error; submit remains disabled because
                    // refreshSubmitState also checks for empty text.
                    updateCardError(STATE_NORMAL, null);
                    if (cardDeleteIcon != null) {
                        if (cardDeleteIcon.getVisibility() == View.VISIBLE) {
                            cardDeleteIcon.setVisibility(View.GONE);
                        }
                    }
                }
                refreshSubmitState();
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty name sets nameEmpty and hides the delete icon; any non-empty text,
                // including spaces, clears the flag.
                if (s == null || s.length() <= 0) {
                    if (nameDeleteIcon != null) {
                        if (nameDeleteIcon.getVisibility() == View.VISIBLE) {
                            nameDeleteIcon.setVisibility(View.GONE);
                        }
                    }
                    nameEmpty = true;
                } else {
                    if (nameDeleteIcon != null) {
                        if (nameDeleteIcon.getVisibility() == View.GONE) {
                            nameDeleteIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    nameEmpty = false;
                }
                refreshSubmitState();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            // Cancelling through the close button reports -1004, which getErrorMessage maps to its
            // cancel text, to the dispatcher and the callback, then records the close for this
            // bundleType.
            @Override
            public void onClick(View v) {
                // 点击关闭按钮
                handleFailure(-1004, true);
                RealNameReporter.reportClose(bundleType);
                dismissDialog();
            }
        });
        submitLayout.setOnClickListener(new View.OnClickListener() {
            // The click is ignored until the privacy box is ticked; the analytics event is sent
            // only after that check passes.
            @Override
            public void onClick(View v) {
                // 点击提交按钮
                if (!isPrivacyAgreed()) { // 未同意用户协议
                    return;
                }
                Map<String, String> param = new HashMap<>();
                param.put("realname_click", "realname_submit");
                PageStater.onEvent("privolio_sdk_realname", param);

                submit();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            // Passes false so that no failure is reported; handleFailure then only calls goBack,
            // returning to the previous fragment.
            @Override
            public void onClick(View v) {
                // 点击返回按钮
                handleFailure(-1004, false);
            }
        });
        if (showCloseButton) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        // The back arrow appears only when this fragment sits on a back stack, for example after
        // being pushed over another page.
        backButton.setVisibility(hasBackStack() ? View.VISIBLE : View.GONE);

        showPayMessage();

        keyboardListener = KeyboardHelper.register(getActivity(), new KeyboardHelper.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                rootView.scrollTo(0, 0);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // 85dp scales with density; at 2x it is 170px. The scroll happens only while
                // scrollY is below half of that (85px), so repeated keyboard-shown events do not
                // stack scrolls. Hiding the keyboard resets the view to 0.
                final int scrollOffset = DisplayUtils.dp2px(85.0F);
                int scrollY = rootView.getScrollY();
                if (scrollY < scrollOffset / 2) { // 滑动距离太小，0.5
                    rootView.scrollBy(0, scrollOffset);
                }
            }
        });
    }

    /**
     * Shows a toast asking the user to accept the agreement when the box is unticked, so a blocked
     * submit still gives feedback.
     */
    private boolean isPrivacyAgreed() {
        if (!privacyCheckBox.isChecked()) {
            ToastUtil.getInstance().show("阅读并同意底部协议才可进行实名认证");
            return false;
        }
        return true;
    }

    /**
     * Only payment-triggered verification (TYPE_109) replaces the default message; other types
     * keep the layout's text.
     */
    private void showPayMessage() {
        if (bundleType == TYPE_109) {
            messageText.setText(ResUtil.getString("lg_tt_ss_real_name_msg_for_pay"));
        }
    }

    @Override
    public RealNamePresenter createPresenter() {
        return new RealNamePresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (keyboardListener != null) {
            keyboardListener.unregister();
        }
    }

    @Override
    public void onRealNameFail(int error, String message) {
        showFailure(error, message);
    }

    /**
     * Reports the failure, restores the submit button and shows the error under the card field.
     * The server's message is preferred, with the mapped text as a fallback. Code 40001 is instead
     * passed to handleFailure, which notifies the callback and dismisses.
     */
    private void showFailure(int error, String message) {
        RealNameReporter.reportResult(false, bundleType, error);
        RealNameReporter.reportErrorCode("" + error);
        loadingBar.setVisibility(View.GONE);
        cardErrorText.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        if (error == 40001) { // 实名过
            handleFailure(error, true);
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            cardErrorText.setText(message);
        } else {
            cardErrorText.setText(getErrorMessage(error));
        }
    }

    @Override
    public void onBindSuccess(boolean isSuccess, boolean isAdult) {
        onVerifySuccess(isSuccess, isAdult);
    }

    @Override
    public void onBindFail(int error, String message) {
        showFailure(error, message);
    }

    @Override
    public void onRealNameSuccess(boolean isSuccess, boolean isAdult) {
        onVerifySuccess(isSuccess, isAdult);
        // Stored after onVerifySuccess has already notified the callback and dismissed the dialog.
        RealNameState.setAdult(isAdult);
    }

    /**
     * 点击提交按钮调用的 显示loading
     */
    private void submit() {
        // Swaps the button for the progress bar until a presenter callback restores it through
        // onVerifySuccess or showFailure.
        loadingBar.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        hideSoftInput();
        String name = nameInput.getText().toString();
        String card = cardInput.getText().toString();
        // Accounts that still need binding go to bindRealName, with a window event tagged by
        // tourist status and, for tourists, by whether TYPE_108 made the entry active. All other
        // accounts are verified directly.
        if (AccountStatus.needsBinding()) { // 绑定
            boolean isActivelyBind = bundleType == TYPE_108; // 是否主动进入绑定 0被动  1主动
            if (AccountStatus.isTourist()) { // 是游客
                RealNameReporter.reportWindow(isActivelyBind ? "realname_window_login_zhudong" : "realname_window_login_beidong");
            } else {
                RealNameReporter.reportWindow("realname_window_login_nontourist");
            }
            // The card number is passed first, then the name, matching the presenter's parameter
            // order.
            bindRealName(card, name);
        } else { // 实名
            verifyRealName(card, name);
        }
    }

    private void bindRealName(String card, String name) {
        presenter.bindRealName(card, name);
    }

    /**
     * Always logs an "unnamed" status event. When callFailPreviously is true, the code and its
     * mapped message go to the dispatcher and the model callback, and the dialog closes. When it
     * is false, the dialog only navigates back and no failure is delivered.
     */
    private void handleFailure(int code, boolean callFailPreviously) {
        Map<String, String> param = new HashMap<>();
        param.put("realname_status", "unnamed");
        PageStater.onEvent("privolio_sdk_realname", param);

        if (callFailPreviously) {
            RealNameResultDispatcher.getInstance().notifyFail(code, getErrorMessage(code));
            LGRealNameCallback realNameCallback = getModel();
            if (realNameCallback != null) {
                realNameCallback.onFail(code, getErrorMessage(code));
            }
            dismissDialog();
        } else {
            goBack();
        }
    }

    /**
     * Checks the raw text as well as the flags, so an empty field disables submit even when a flag
     * is stale. submitLayout and nextButton are toggled together so that both appear disabled.
     */
    private void refreshSubmitState() {
        if (TextUtils.isEmpty(nameInput.getText().toString())
                || TextUtils.isEmpty(cardInput.getText().toString())
                || nameEmpty || cardError) {
            if (submitLayout != null) {
                submitLayout.setEnabled(false);
                nextButton.setEnabled(false);
            }
        } else {
            if (submitLayout != null) {
                submitLayout.setEnabled(true);
                nextButton.setEnabled(true);
            }
        }
    }

    private void verifyRealName(String card, String name) {
        presenter.verifyRealName(card, name);
    }

    /**
     * Accepts exactly 15 digits, or 17 digits followed by a digit or X. Upper-casing first lets a
     * trailing lowercase x pass; lengths are not checked separately because the anchors enforce
     * them.
     */
    public static boolean isValidIdCard(String idNum) {
        final String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        String upperIdNum = idNum.toUpperCase();
        return upperIdNum.matches(REGEX_ID_CARD);
    }

    /**
     * Does nothing if either view is missing, leaving cardError unchanged. STATE_ERROR with an
     * empty message still applies the error background and flag but leaves the error text hidden.
     */
    private void updateCardError(int errorState, String errorMsg) {
        if (cardInput != null && cardErrorText != null) {
            switch (errorState) {
                case STATE_ERROR:
                    if (!TextUtils.isEmpty(errorMsg)) {
                        cardErrorText.setVisibility(View.VISIBLE);
                        cardErrorText.setText(errorMsg);
                    }
                    // 错误样式
                    cardInput.setBackgroundResource(ResUtil.getDrawableId("lg_real_name_input_error"));
                    cardError = true;
                    break;
                case STATE_NORMAL:
                    if (cardErrorText.getVisibility() == View.VISIBLE) {
                        cardErrorText.setVisibility(View.GONE);
                    }
                    // 正常样式
                    cardInput.setBackgroundResource(ResUtil.getDrawableId("lg_selector_real_name_input"));
                    cardError = false;
                    break;
            }
        }
    }

    /**
     * Reports success with code 0 and adds an age group only when isSuccess is true. It notifies
     * the model before the dispatcher, then closes the dialog.
     */
    private void onVerifySuccess(boolean isSuccess, boolean isAdult) {
        RealNameReporter.reportResult(true, bundleType, 0);
        if (isSuccess) {
            RealNameReporter.reportAgeGroup(isAdult ? "adult" : "minor");
        }
        loadingBar.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        if (getModel() != null) {
            getModel().onSuccess(isSuccess, isAdult);
        }
        RealNameResultDispatcher.getInstance().notifySuccess(isSuccess, isAdult);
        dismissDialog();
    }

    /**
     * Maps the server and local codes used here to user-facing text; any code not listed, for
     * example 500, gets the generic server-error message.
     */
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 40000:
                return "不能对游客账号进行实名";
            case 4:
                return "参数错误";
            case 10002:
                return "自动登录token不合法";
            case 41000:
                return "当天实名认证次数达到限制";
            case 40002:
                return "身份证号不合法";
            case 40001:
                return "该账号已经完成实名认证";
            case 40003:
                return "实名认证失败";
            case -1004:
                return "取消实名认证";
            default:
                return "服务器出错,请稍后重试";
        }
    }
}
