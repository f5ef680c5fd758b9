/*
 * Runs the real-name identity screen: it reads the screen type and login state from its arguments,
 * checks the name and ID card fields as the user types, and submits them as a device or account
 * real-name request depending on whether a current user was loaded. The handler passed to each
 * RealNameApi.send call is the one whose messages handleMsg reads; there the identified and adult
 * flags are stored, a result Intent goes to the hosting activity when the screen was opened from
 * login, and the flow then finishes, opens an anti-addiction screen, or asks for anti-addiction
 * settings and decides again from that reply. The activityFinished flag is shared by the exit
 * paths: close, submit, back and finishActivity set it, and onDestroy relaunches the screen while
 * it is still false. readArguments runs in onCreate and must come before onViewCreated, because it
 * creates messageHandler and loads user or deviceInfo, which the listeners and submit path rely
 * on.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.AppLog;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.views.LGFormattedEditText;

import app.util.Logger;
import sdk.union.core.common.util.LoginSession;
import lib.union.core.common.util.MessageDispatcher;
import app.util.NetworkUtils;
import sdk.union.core.common.util.ResourceHelper;
import union.sdk.core.common.util.TextUtils2;
import lib.union.core.config.base.SdkConfig;
import lib.union.core.config.base.SdkEnvironment;
import union.sdk.core.feature.account.manager.AccountManager;
import lib.union.core.module.realname.AntiAddictionManager;
import lib.union.core.module.realname.RealNameApi;
import lib.union.core.module.realname.RealNameTracker;
import lib.union.core.module.realname.TimeUtils;
import lib.union.core.module.realname.model.AntiAddictionConfig;
import lib.union.core.module.realname.model.DeviceRealNameInfo;
import lib.union.core.module.realname.request.AccountRealNameRequest;
import lib.union.core.module.realname.request.AntiAddictionRequest;
import lib.union.core.module.realname.request.DeviceRealNameRequest;
import lib.union.core.module.realname.request.RealNameRequest;
import lib.game.sdk.ui.widget.dialog.LoginDialogs;
import sdk.union.core.module.common.widget.ToastHelper;
import lib.union.core.open.api.RealNameError;
import lib.union.core.open.api.callback.RealNameCallback;
import sdk.union.core.feature.account.model.LoginConstants;
import light.game.sdk.login.core.event.AnalyticsLogger;
import lib.union.core.open.api.guide.popup.check.GuideChecker;
import lib.union.core.open.api.guide.popup.listener.GuideListener;

import java.util.HashMap;

public class LGRealNameAuthFragment extends AbsMobileFragment implements MessageDispatcher.KeyboardVisibilityCallback {
    private static final String TAG = "RealNameAuthFragment";

    /**
     * Current account user, loaded in readArguments only when the login is not a device login;
     * null means the device path is used for submit and for anti-addiction decisions.
     */
    public User user;
    /**
     * When true, finishWithCode and submitAntiAddiResult copy the login result from arguments into
     * the Intent returned to the activity.
     */
    public boolean fromLogin;
    /**
     * Set before each deliberate exit (close, submit, back, finishActivity) so that onDestroy does
     * not start the real-name screen again; onDestroy clears it afterwards.
     */
    public boolean activityFinished; // 是否已finish activity

    /**
     * Screen type from arguments, 100 when the key is absent and 0 when there are no arguments; it
     * picks the message text, the tracking name and the exit branches in exitAntiAddi and
     * completeAntiAddi.
     */
    public int realNameType;
    /**
     * Device identified and adult flags; read by handleAntiAddiInfo when user is null, so it must
     * be set by readArguments or saveDeviceRealNameInfo before that runs.
     */
    public DeviceRealNameInfo deviceInfo;
    public boolean showBackButton;
    public Bundle arguments;

    public LinearLayout rootLayout;
    public FrameLayout submitLayout;
    public ImageView closeButton;
    public TextView messageText;
    public EditText nameEdit;
    public LGFormattedEditText cardEdit;
    public ProgressBar loadingBar;
    public TextView cardErrorText;
    public TextView nextButton;
    public ImageView nameDeleteButton;
    public ImageView cardDeleteButton;
    public ImageView backButton;

    /**
     * Kept in step with the name field by its TextWatcher; starts true so submit stays disabled
     * until a name is typed.
     */
    public boolean nameEmpty = true;
    /**
     * Set only by showCardError: true after type 1, false after type 2; starts true so submit
     * stays disabled until a card passes a check.
     */
    public boolean cardInvalid = true;

    /**
     * Created in readArguments with this fragment; the same object is the target of every
     * RealNameApi.send and of the submit click message.
     */
    public LoginSession messageHandler;
    public SdkConfig sdkSettings;

    /**
     * Types the SDK itself asks real-name for (103 to 107) first offer "log in, or go on with
     * real-name?"; the select page has texts for 103, 104 and the others.
     */
    public static boolean isSelectPageType(int realNameType) {
        // Uses the same five codes as isAntiAddiCode, so the two cannot drift apart.
        return isAntiAddiCode(realNameType);
    }

    /**
     * With a null bundle, no arguments are set, and readArguments keeps the field defaults.
     */
    public static LGRealNameAuthFragment newInstance(Bundle bundle) {
        LGRealNameAuthFragment fragment = new LGRealNameAuthFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public boolean isNameCheckEnabled() {
        return true;
    }

    @Override
    public void onThemeChanged() {

    }

    @Override
    public void onCaptchaInput(String s, int i) {

    }

    @Override
    public void handleMsg(Message message) {
        // Replies can arrive after the fragment left its activity; returning here keeps the view
        // and Context calls below from running without one.
        if (getActivity() == null) {
            return;
        }
        switch (message.what) {
            // Sent by the submit click after the network check. The button is swapped for the
            // spinner before the request so it cannot be pressed twice, and the request type
            // follows isDeviceOnly.
            case 3:
                loadingBar.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
                hideKeyboard(getActivity());
                final String name = nameEdit.getText().toString();
                // The card field is read through getRealText, the same accessor the card
                // TextWatcher validates, so the submitted value is the one that was checked.
                final String card = cardEdit.getRealText();
                if (isDeviceOnly()) {
                    submitDeviceRealName(card, name);
                } else {
                    submitAccountRealName(card, name);
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("realname_click", "realname_submit");
                AnalyticsLogger.onEvent("privolio_sdk_realname", params);
                break;
            // A RealNameRequest here is a submit reply: the spinner is hidden, the flags are
            // stored on the device record or the user, and submitAntiAddiResult continues. An
            // AntiAddictionRequest is the reply sent by requestAntiAddictionInfo.
            case 10:
                if (message.obj instanceof RealNameRequest) {
                    loadingBar.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    RealNameRequest rsp = (RealNameRequest) message.obj;
                    if (message.obj instanceof DeviceRealNameRequest) {
                        saveDeviceRealNameInfo(rsp.identified, rsp.adult);
                    } else if (message.obj instanceof AccountRealNameRequest) {
                        // The user is saved with the new flags before submitAntiAddiResult, which
                        // writes the same flags again into the Intent user.
                        user.identifyValidated = rsp.identified;
                        user.adult = rsp.adult;
                        AccountManager.getInstance().saveUser(user, true);
                    }
                    submitAntiAddiResult(rsp.identified, rsp.adult);
                } else if (message.obj instanceof AntiAddictionRequest) {
                    AntiAddictionRequest rsp = (AntiAddictionRequest) message.obj;
                    handleAntiAddiResult(rsp);
                }
                break;
            // Failure replies: a submit request goes to onSubmitFailed, which restores the button
            // and shows the error; an anti-addiction request falls back to the cached config in
            // onAntiAddiInfoFailed.
            case 11:
                if (message.obj instanceof DeviceRealNameRequest || message.obj instanceof AccountRealNameRequest) {
                    final RealNameRequest rsp = (RealNameRequest) message.obj;
                    onSubmitFailed(rsp.errorCode, rsp.errorMsg);
                } else if (message.obj instanceof AntiAddictionRequest) {
                    AntiAddictionRequest rsp = (AntiAddictionRequest) message.obj;
                    onAntiAddiInfoFailed(rsp);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public ViewGroup getLayoutContainer() {
        return rootLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments, user or deviceInfo, and the handler must exist before onCreateView and
        // onViewCreated use them.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are looked up by name through ResourceHelper, so a renamed resource
        // breaks these lookups when the view is created.
        View view = inflater.inflate(ResourceHelper.getInstance().getResourceId("layout", "lg_real_name_authentication"), container, false);
        rootLayout = (LinearLayout) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_rl_ll"));

        closeButton = (ImageView) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_rl_close"));
        nameDeleteButton = (ImageView) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_name_del_iv"));
        cardDeleteButton = (ImageView) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_card_del_iv"));
        nameEdit = (EditText) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_rl_name_et"));
        cardEdit = (LGFormattedEditText) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_rl_card_et"));
        cardErrorText = (TextView) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_card_error_tv"));
        TextView nameErrorText = (TextView) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_name_error_tv"));
        nextButton = (TextView) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_rl_next"));
        loadingBar = (ProgressBar) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_rl_loading"));
        submitLayout = (FrameLayout) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_submit_fl"));
        messageText = (TextView) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "real_name_msg_tv"));
        backButton = (ImageView) view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_real_name_iv_back"));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any destruction not preceded by a deliberate exit reopens the real-name screen with the
        // same user, arguments, close permission and type, using the application context; failures
        // of that start are swallowed.
        if (!activityFinished && getActivity() != null) {
            try {
                MobileActivity.startRealNameAuth(getActivity().getApplication(), 17, user, fromLogin, arguments, isCloseAllowed(), realNameType);
            } catch (Exception ignore) {

            }
        }
        // Reset so a later instance state does not carry the exit mark over.
        activityFinished = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing the text fires the field's TextWatcher, which hides the delete button and
        // updates the submit state.
        nameDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nameEdit != null) {
                    nameEdit.setText("");
                }
            }
        });
        cardDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardEdit != null) {
                    cardEdit.setText("");
                }
            }
        });
        // Sets the initial disabled state before any watcher fires, since both fields start empty.
        updateSubmitState();
        // Gaining focus calls showCardError(2), which restores the normal background, hides the
        // error text and sets cardInvalid to false.
        cardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    showCardError(2, null);
                }
            }
        });
        cardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e(TAG, "afterTextChanged: ");

                // Checks only at lengths 15 and above: 15 or 18 characters run isValidIdCard, more
                // than 18 shows the length error, and lengths 1 to 14, 16 and 17 leave the result
                // of the last check as it was. For example, 17 digits followed by a lowercase x
                // has length 18 and passes, clearing the error.
                String card = cardEdit.getRealText();
                if (!TextUtils.isEmpty(card)) {
                    int cardLength = card.length();
                    if (cardLength > 0) {
                        if (cardLength >= 15) {
                            if (cardLength == 15 || cardLength == 18 ) {
                                if (isValidIdCard(card)) {
                                    showCardError(2, null);
                                } else {
                                    showCardError(1, "填写格式不正确");
                                }
                            } else if (cardLength > 18) {
                                showCardError(1, "身份证长度不能超过18位！");
                            }
                        }
                        // 不为空展示删除按钮
                        if (cardDeleteButton != null && cardDeleteButton.getVisibility() == View.GONE) {
                            cardDeleteButton.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    // An empty card clears the error state, so cardInvalid becomes false; submit
                    // stays off through the empty-text test in updateSubmitState.
                    showCardError(2, null);
                    // 为空不展示删除按钮
                    if (cardDeleteButton != null && cardDeleteButton.getVisibility() == View.VISIBLE) {
                        cardDeleteButton.setVisibility(View.GONE);
                    }

                }
                // Runs after every edit so the submit button follows both the length check and the
                // name state.
                updateSubmitState();
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked for the name; any non-empty text counts, and the
                // delete button follows the same rule.
                if (s != null && s.length() > 0) {
                    // 不为空展示  X
                    if (nameDeleteButton != null && nameDeleteButton.getVisibility() == View.GONE) {
                        nameDeleteButton.setVisibility(View.VISIBLE);
                    }
                    nameEmpty = false;
                } else {
                    // 为空不展示  X
                    if (nameDeleteButton != null && nameDeleteButton.getVisibility() == View.VISIBLE) {
                        nameDeleteButton.setVisibility(View.GONE);
                    }
                    nameEmpty = true;
                }
                updateSubmitState();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks a deliberate exit before finishWithCode so onDestroy does not reopen the
                // screen; -1004 is the code whose message getErrorMessage pairs with cancelling.
                activityFinished = true;
                finishWithCode(-1004);
                RealNameTracker.onCloseClick(realNameType);
            }
        });
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the click only shows a toast and leaves activityFinished and
                // the fields untouched.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastHelper.getInstance().show(ResourceHelper.getInstance().getString("lg_common_toast_network_error"));
                    return;
                }
                // Marked before the request so the screen is not reopened if the activity goes
                // away while the request is pending.
                activityFinished = true;
                messageHandler.sendEmptyMessage(3);
            }
        });
        // Close visibility comes from isCloseAllowed, the same rule onDestroy passes on when it
        // reopens the screen.
        closeButton.setVisibility(isCloseAllowed() ? View.VISIBLE : View.GONE);
        updateMessageText();
        // Window-show tracking happens only for a logged-in account; guests are split by whether
        // the type is 108.
        if (AccountManager.getInstance().isLogin()) {
            boolean forceIdentify = realNameType == 108;
            if (AccountManager.getInstance().isGuest()) {
                RealNameTracker.onWindowShow(forceIdentify ? "realname_window_login_zhudong" : "realname_window_login_beidong");
            } else {
                RealNameTracker.onWindowShow("realname_window_login_nontourist");
            }
        }
        // The back button is hidden unless arguments set show_back_btn.
        backButton.setVisibility(showBackButton ? View.VISIBLE : View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks a deliberate exit, then swaps in a new instance built from the same
                // arguments, so this instance's onDestroy does not also relaunch the screen.
                activityFinished = true;

                Bundle bundle = getArguments();
                switchFragment(newInstance(bundle));
            }
        });
    }

    /**
     * Starts from the SDK close setting for device or account login, then lets arguments override
     * it. Example: from the login select page with the flag false it returns false even if the SDK
     * allows closing; from any other page the result is flag OR setting.
     */
    public final boolean isCloseAllowed() {
        boolean result;
        if (AccountManager.getInstance().isDeviceLogin()) {
            result = SdkConfig.getInstance().isDeviceCloseEnabled();
        } else {
            result = SdkConfig.getInstance().isAccountCloseEnabled();
        }
        // With no arguments, only the SDK setting decides.
        if (arguments == null) {
            return result;
        }
        // A missing page key reads as empty, so it never matches the select page.
        boolean isFromSelect = "page_from_login_real_name_select".equals(arguments.getString("key_page_from", ""));
        if (isFromSelect) {
            // 从登录实名选择页进入时，只由参数决定是否展示关闭按钮
            return arguments.getBoolean("key_real_name_show_close_btn");
        }
        // Outside the select page, the argument flag can only add permission, never remove what
        // the SDK setting grants.
        return arguments.getBoolean("key_real_name_show_close_btn") || result;
    }

    private void updateMessageText() {
        // Each known type sets its own message resource; types not listed here, such as 0 when
        // there were no arguments, keep the layout's text.
        if (realNameType == 102) {
            messageText.setText(ResourceHelper.getInstance().getResourceId("string", "lg_tt_ss_real_name_msg_visitor"));
        } else if (realNameType == 100 || realNameType == 101) {
            messageText.setText(ResourceHelper.getInstance().getResourceId("string", "lg_tt_ss_real_name_after_login"));
        } else if (realNameType == 103) {
            messageText.setText(ResourceHelper.getInstance().getResourceId("string", "lg_tt_ss_real_name_msg_create_visitor_fail"));
        } else if (realNameType == 104) {
            messageText.setText(ResourceHelper.getInstance().getResourceId("string", "lg_tt_ss_real_name_msg_visitor_anti_addi"));
        } else if (realNameType == 105 ||
                realNameType == 106 || realNameType == 107) {
            messageText.setText(ResourceHelper.getInstance().getResourceId("string", "lg_tt_ss_real_name_msg_teenager_anti_add"));
        } else if (realNameType == 108) {
            messageText.setText(ResourceHelper.getInstance().getResourceId("string", "lg_tt_ss_real_name_msg_outer"));
        }
    }

    // 提交按钮状态更新
    public final void updateSubmitState() {
        // Submit is enabled only with a non-empty name, non-empty card text and cardInvalid false;
        // the null check on submitLayout guards calls made before the views exist.
        if (TextUtils.isEmpty(nameEdit.getText().toString()) ||
                TextUtils.isEmpty(cardEdit.getText().toString()) ||
                nameEmpty ||
                cardInvalid) {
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

    public final boolean isDeviceOnly() {
        // True whenever no current user was loaded in readArguments, which is the case for device
        // login.
        return user == null;
    }

    public final void readArguments() {
        try {
            arguments = getArguments();
            if (arguments != null) {
                fromLogin = arguments.getBoolean("from_login");
                // realNameType defaults to 100 only when arguments exist; with none it stays 0.
                realNameType = arguments.getInt("real_name_type", 100);
                showBackButton = arguments.getBoolean("show_back_btn", false);
            }
            // The settings are fetched once; later calls keep the existing object.
            if (sdkSettings == null) {
                sdkSettings = SdkEnvironment.getInstance().getSettings();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exactly one of deviceInfo and user is set here, chosen by device login; this choice
        // decides every later device versus account branch.
        if (AccountManager.getInstance().isDeviceLogin()) {
            deviceInfo = AntiAddictionManager.getInstance().getDeviceRealNameInfo();
        } else {
            user = AccountManager.getInstance().getCurrentUser();
        }
        // A new handler is made on each call, so it replaces any earlier one.
        messageHandler = new LoginSession(this);
    }

    /**
     * Tracks the failure, restores the button and shows the error text; later setText calls
     * override earlier ones.
     */
    public final void onSubmitFailed(int errorCode, String errorTips) {
        RealNameTracker.onSubmitResult(false, realNameType, errorCode);
        RealNameTracker.onErrorCode(errorCode + "");
        loadingBar.setVisibility(View.GONE);
        cardErrorText.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        // Texts are set in order: the no-network text first, then the -18 text, then errorTips for
        // the card-related codes. For example, no network with code 40002 ends up showing
        // errorTips.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            cardErrorText.setText(ResourceHelper.getInstance().getString("game_sdk_network_error_tips"));
        } else if (errorCode == -18) {
            cardErrorText.setText(ResourceHelper.getInstance().getString("lg_common_toast_network_error"));
            ToastHelper.getInstance().showResource("lg_common_toast_network_error");
        }

        // Only 40001 closes the screen here; every other code leaves the form open for another
        // try.
        if (errorCode == 40001) { // 帐号已经完成实名认证，退出实名认证界面
            finishWithCode(errorCode);
        } else if (errorCode == 40002 || errorCode == 40003 || errorCode == 41000 || errorCode == 6) {
            // 身份证号不合法 40002 实名认证失败 40003
            cardErrorText.setText(errorTips);
        }
        Log.d(TAG, "submit fail: error_code =" + errorCode + "--errorMsg = " + errorTips);
    }

    public final void onAntiAddiInfoFailed(AntiAddictionRequest request) {
        // The request start time is combined with the cached config's end time and every-day flag
        // when the settings call fails.
        AntiAddictionConfig config = AntiAddictionManager.getInstance().getAntiAddictionConfig();
        handleAntiAddiInfo(config.isEnabled(), request.startTime, config.endTime, config.everyDay);
    }

    public static boolean isAntiAddiCode(int code) {
        return 105 == code ||
                106 == code ||
                107 == code ||
                104 == code ||
                103 == code;
    }

    /**
     * 结束实名认证：准备结果返回给调用方
     */
    public final void finishWithCode(int errorCode) {
        // Without an activity nothing is tracked or returned.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("realname_status", "unnamed");
        AnalyticsLogger.onEvent("privolio_sdk_realname", params);
        Intent data = new Intent();
        // When opened from login, the login result stored in arguments is returned unchanged;
        // outside login no result Intent is set before exitAntiAddi.
        if (fromLogin) {
            if (arguments != null) {
                data.putExtra("result_code", arguments.getString("result_code", "login"));
                data.putExtra("error_code", arguments.getInt("error_code", 0));
                data.putExtra("user", (Parcelable) arguments.getParcelable("user"));
            }
            // If a guide must show for the returned user, setting the result and exitAntiAddi wait
            // for the dialog's onFinish, and the form is hidden meanwhile.
            if (GuideChecker.needShowGuide((User) data.getParcelableExtra("user"))) {
                LoginDialogs.show(activity, GuideChecker.getGuideScene(arguments != null ? arguments.getString("result_code", "login") : ""), new GuideListener() {
                    @Override
                    public void onFinish() {
                        activity.setResult(Activity.RESULT_OK, data);
                        exitAntiAddi(errorCode, activity, data);
                    }
                });
                hideContentView();
                return;
            } else {
                activity.setResult(Activity.RESULT_OK, data);
            }
        }
        // Reached directly when no guide is shown or when the screen was not opened from login.
        exitAntiAddi(errorCode, activity, data);
    }

    /**
     * Reports the failure to AntiAddictionManager first, then chooses by type and login kind
     * whether to finish, open an anti-addiction screen or show a dialog; the branches that start
     * another screen or dialog return without finishing this activity.
     */
    public final void exitAntiAddi(int errorCode, FragmentActivity activity, Intent data) {
        AntiAddictionManager.getInstance().notifyRealNameFailed(errorCode, getErrorMessage(errorCode));
        // Type 108 reports through the stored RealNameCallback, clears it so it is called only
        // once, and finishes.
        if (realNameType == 108) {
            RealNameCallback callback = AntiAddictionManager.getInstance().getRealNameCallback();
            if (callback != null) {
                callback.onFail(new RealNameError(errorCode, getErrorMessage(errorCode)));
            }
            AntiAddictionManager.getInstance().setRealNameCallback(null);
            finishActivity(activity);
            return;
        }
        // Type 103 overrides error_code with 50000 in the result and opens anti-addiction screen
        // 205 without finishing.
        if (realNameType == 103) {
            data.putExtra("error_code", 50000);
            activity.setResult(Activity.RESULT_OK, data);
            MobileActivity.startAntiAddiction((Context) getActivity(), 205);
            return;
        }
        // Device path: with the device check enabled the device anti-addiction flow starts with
        // both flags false and the activity finishes; otherwise types 105 and 107 show a dialog
        // and return.
        if (user == null) {
            Logger.debug(TAG, "realname fragment -> handleDeviceAntiAddi()");
            if (SdkConfig.getInstance().useDeviceAntiAddictionCheck()) {
                Logger.debug(TAG, "handleDeviceAntiAddi()");
                AntiAddictionManager.getInstance().startDeviceAntiAddiction(false, false);
            } else {
                if (realNameType == 105 ||
                        realNameType == 107) {
                    AntiAddictionManager.getInstance().getDialogHelper().show(getActivity(), realNameType == 107, false);
                    return;
                }
            }
        } else {
            Logger.debug(TAG, "realname fragment -> handleAccountAntiAddi()");
            // Account path: with the account check enabled the account flow starts and the
            // activity finishes; otherwise types 104 to 107 each open their own anti-addiction
            // screen and return.
            if (SdkConfig.getInstance().useAccountAntiAddictionCheck()) {
                AntiAddictionManager.getInstance().startAccountAntiAddiction();
            } else {
                switch (realNameType) {
                    case 104:
                        MobileActivity.startAntiAddiction((Context) getActivity(), 206);
                        return;
                    case 105:
                        AntiAddictionConfig info = AntiAddictionManager.getInstance().getAntiAddictionConfig();
                        // Type 105 picks screen 203 or 204 by the cached config's every-day flag.
                        MobileActivity.startAntiAddiction((Context) getActivity(), info.everyDay ? 203 : 204);
                        return;
                    case 107:
                        MobileActivity.startAntiAddiction((Context) getActivity(), 202);
                        return;
                    case 106:
                        MobileActivity.startAntiAddiction((Context) getActivity(), 201);
                        return;
                    default:
                        break;
                }
            }
        }
        // Every branch that did not return ends by finishing the activity.
        finishActivity(activity);
    }

    /**
     * 实名认证结果提交成功：更新缓存信息，返回结果给调用方
     */
    public final void submitAntiAddiResult(boolean idVerified, boolean adult) {
        // Status and tracking are updated before the activity check, so they run even if the
        // fragment has already left its activity.
        AntiAddictionManager.getInstance().updateRealNameStatus(idVerified, adult);
        RealNameTracker.onSubmitResult(true, realNameType, 0);
        if (idVerified) {
            RealNameTracker.onAgeResult(adult ? "adult" : "minor");
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        // The login result is copied from arguments with defaults, and the user in the Intent
        // carries the new flags.
        if (fromLogin) {
            if (arguments != null) {
                data.putExtra("result_code", arguments.getString("result_code", "login"));
                data.putExtra("error_code", arguments.getInt("error_code", 0));
                data.putExtra("error_msg", arguments.getString("error_msg", "成功"));
            }
            if (user != null) {
                user.identifyValidated = idVerified;
                user.adult = adult;
                data.putExtra("user", user);
            }
            // Same deferral as finishWithCode: the result and completeAntiAddi wait for the guide
            // dialog.
            if (GuideChecker.needShowGuide(user)) {
                LoginDialogs.show(activity, GuideChecker.getGuideScene(arguments != null ? arguments.getString("result_code", "login") : ""), new GuideListener() {
                    @Override
                    public void onFinish() {
                        activity.setResult(Activity.RESULT_OK, data);
                        completeAntiAddi(idVerified, adult, activity);
                    }
                });
                hideContentView();
                return;
            } else {
                activity.setResult(Activity.RESULT_OK, data);
            }
        }
        completeAntiAddi(idVerified, adult, activity);
    }

    public final void completeAntiAddi(boolean idVerified, boolean adult, FragmentActivity activity) {
        // 已实名且成年，停止防沉迷
        if (idVerified && adult) {
            AntiAddictionManager.getInstance().stopAntiAddiction();
        }
        // Type 108 reports success through the stored callback, clears it and finishes, whatever
        // the flags are.
        if (realNameType == 108) {
            RealNameCallback callback = AntiAddictionManager.getInstance().getRealNameCallback();
            if (callback != null) {
                callback.onSuccess(idVerified, adult);
            }
            AntiAddictionManager.getInstance().setRealNameCallback(null);
            finishActivity(activity);
            return;
        }

        // A verified adult needs no anti-addiction follow-up.
        if (idVerified && adult) {
            finishActivity(activity);
            return;
        }

        // 更新用户实名信息后查询防沉迷信息
        if (user != null) {
            user.identifyValidated = idVerified;
            user.adult = adult;
            AccountManager.getInstance().saveUser(user, true);
            // A guest user also gets a device real-name record with the same flags.
            if (LoginConstants.LoginType.LOGIN_TYPE_GUEST.getValue().equals(user.loginType)) {
                saveDeviceRealNameInfo(idVerified, adult);
            }
            Logger.debug(TAG, "realname fragment -> handleAccountAntiAddi()");
        }
        // The activity stays open until the settings reply reaches handleMsg, which then calls
        // handleAntiAddiResult or onAntiAddiInfoFailed.
        requestAntiAddictionInfo();
    }

    public final void handleAntiAddiResult(AntiAddictionRequest rsp) {
        handleAntiAddiInfo(rsp.isEnabled(), rsp.startTime, rsp.endTime, rsp.everyDay);
    }

    /**
     * Builds an account request when the current user is logged in, otherwise a device request;
     * the reply comes back to handleMsg through messageHandler.
     */
    public void requestAntiAddictionInfo() {
        Logger.debug(TAG, "getAntiAddictionInfo()");
        AntiAddictionRequest req = new AntiAddictionRequest();
        // Reads the current user from AccountManager, not the user field, so a device login with
        // no current user asks as a device.
        User user = AccountManager.getInstance().getCurrentUser();
        if (user != null && user.loggedIn) {
            req.token = user.token;
            req.openId = user.openId;
            req.type = AntiAddictionRequest.Type.ACCOUNT;
        } else {
            req.type = AntiAddictionRequest.Type.DEVICE;
        }
        new RealNameApi(getActivity()).send(messageHandler, req);
    }

    // 解析防沉迷信息
    public final void handleAntiAddiInfo(boolean enable, long startTime, long endTime, boolean enableEveryDay) {
        // Disabled anti-addiction stops any running flow and finishes.
        if (!enable) {
            Logger.debug(TAG, "handleAntiAddiInfo() antiEnable：" + enable);
            AntiAddictionManager.getInstance().stopAntiAddiction();
            finishActivity(getActivity());
            return;
        }
        // startTime is scaled by 1000 before TimeUtils.getLeftTime, so it is treated as seconds;
        // for example 1600 becomes 1600000.
        long res = TimeUtils.getLeftTime(startTime * 1000L);
        // With a non-zero end time and non-zero left time, the device or account anti-addiction
        // flow starts and the activity then finishes at the end.
        if (endTime != 0L && res != 0L) {
            if (user == null) {
                AntiAddictionManager.getInstance().startDeviceAntiAddiction(deviceInfo.identified, deviceInfo.adult);
            } else {
                AntiAddictionManager.getInstance().startAccountAntiAddiction();
            }
        } else {
            // Otherwise a zero left time opens screen 201 or 202 by the identified flag, and a
            // minor opens 203 or 204 by enableEveryDay; an adult with time left falls through to
            // finish.
            if (user == null) {
                if (res == 0L) {
                    MobileActivity.startAntiAddiction((Context) getActivity(), deviceInfo.identified ? 201 : 202);
                    return;
                }
                if (!deviceInfo.adult) {
                    MobileActivity.startAntiAddiction((Context) getActivity(), enableEveryDay ? 203 : 204);
                    return;
                }
            } else {
                if (res == 0L) {
                    MobileActivity.startAntiAddiction((Context) getActivity(), user.identifyValidated ? 201 : 202);
                    return;
                }
                if (!user.adult) {
                    MobileActivity.startAntiAddiction((Context) getActivity(), enableEveryDay ? 203 : 204);
                    return;
                }
            }
        }
        finishActivity(getActivity());
    }

    public final void finishActivity(Activity activity) {
        // Finishing is skipped if the activity is null or already finishing, but the exit mark is
        // set either way.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        activityFinished = true;
    }


    /**
     * type 1 表示显示错误状态；2 表示恢复
     */
    public final void showCardError(int type, String msg) {
        // Called from watchers and focus changes; without the views nothing changes, including
        // cardInvalid.
        if (cardEdit == null || cardErrorText == null) {
            return;
        }
        switch (type) {
            case 1:
                // Type 1 with an empty message keeps the current error text but still sets the
                // error background and cardInvalid. Types other than 1 and 2 change nothing.
                if (!TextUtils2.isEmpty(msg)) {
                    cardErrorText.setVisibility(View.VISIBLE);
                    cardErrorText.setText(msg);
                }
                cardEdit.setBackgroundResource(ResourceHelper.getInstance().getResourceId("drawable", "lg_rl_input_error"));
                cardInvalid = true;
                break;
            case 2:
                // Type 2 hides the text, restores the normal background and clears cardInvalid.
                if (cardErrorText.getVisibility() == View.VISIBLE) {
                    cardErrorText.setVisibility(View.GONE);
                }
                cardEdit.setBackgroundResource(ResourceHelper.getInstance().getResourceId("drawable", "selector_real_name_input"));
                cardInvalid = false;
                break;
        }
    }

    /**
     * This replaces deviceInfo with a fresh object tied to the current device id.
     * handleAntiAddiInfo reads these fields later.
     */
    public final void saveDeviceRealNameInfo(boolean idVerified, boolean adult) {
        // Called for device submit replies in handleMsg and for guest users in completeAntiAddi;
        // the record is both kept here and saved through AntiAddictionManager.
        deviceInfo = new DeviceRealNameInfo();
        deviceInfo.did = AppLog.getDid();
        deviceInfo.identified = idVerified;
        deviceInfo.adult = adult;
        Logger.debug(TAG, "updateDeviceRealNameInfo() " + deviceInfo.toJson().toString());
        AntiAddictionManager.getInstance().saveDeviceRealNameInfo(deviceInfo);
    }

    /**
     * Requires user to be non-null; handleMsg calls it only when isDeviceOnly is false.
     */
    public final void submitAccountRealName(String card, String name) {
        Logger.debug(TAG, "accountRealNameAuth()");
        AccountRealNameRequest request = new AccountRealNameRequest();
        request.openId = user.openId;
        request.token = user.token;
        request.idCard = card;
        request.realName = name;
        new RealNameApi(getContext()).send(messageHandler, request);
    }

    /**
     * Sends only the card and name, with no account token, for the device path.
     */
    public final void submitDeviceRealName(String card, String name) {
        Logger.debug(TAG, "deviceRealNameAuth()");
        DeviceRealNameRequest req = new DeviceRealNameRequest();
        req.idCard = card;
        req.realName = name;
        new RealNameApi(getContext()).send(messageHandler, req);
    }


    /**
     * Accepts 15 digits, or 17 digits followed by a digit or X; upper-casing first lets a
     * lowercase x pass. The input must be non-null, which the card watcher ensures by testing for
     * emptiness first.
     */
    public static boolean isValidIdCard(final String cardcode) {
        String regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        return cardcode.toUpperCase().matches(regex);
    }

    /**
     * Gives the text used in exitAntiAddi for the failure notice and the RealNameError; codes not
     * listed, such as -18, get the default message.
     */
    public static String getErrorMessage(int errorCode) {
        String errorMsg = "";
        switch (errorCode) {
            case -1004:
                errorMsg = "取消实名认证";
                break;
            case 4:
                errorMsg = "参数错误";
                break;
            case 40000:
                errorMsg = "不能对游客帐号进行实名";
                break;
            case 10002:
                errorMsg = "自动登录token不合法";
                break;
            case 40001:
                errorMsg = "该帐号已经完成实名认证";
                break;
            case 40002:
                errorMsg = "身份证号不合法";
                break;
            case 40003:
                errorMsg = "实名认证失败";
                break;
            default:
                errorMsg = "服务器出错,请稍后重试";
                break;
        }
        return errorMsg;
    }

    public void hideKeyboard(Context context) {
        // 隐藏键盘
        InputMethodManager inputMethod = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethod != null) {
            // Uses the window token of the activity's decor view; handleMsg calls this only after
            // checking that the activity is present.
            inputMethod.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
