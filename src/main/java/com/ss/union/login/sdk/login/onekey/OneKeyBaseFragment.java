/*
 * Runs a carrier one-key phone login screen that also serves the switch-account and guest-bind
 * flows, chosen by the inherited actionType. onCreate builds an AuthManagerImpl and shows a
 * loading dialog. The first onActivityCreated passes authCallback to init; a successful callback
 * stores the phone number and reveals the container hidden in initViews. Tapping the one-key
 * button calls authorize, and on success requestLogin sends the auth request. Its outcome is
 * posted to the presenter as a Message with what 10 or 11, the same values handleMsg dispatches on
 * per actionType. Subclasses supply the title and button string keys and the timeout and failure
 * hooks.
 */
package com.ss.union.login.sdk.login.onekey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.union.login.sdk.fragment.AbsMobileContainerFragment;
import com.ss.union.login.sdk.model.LGCarrierQueryResult;
import com.ss.union.login.sdk.model.User;

import sdk.carrier.onekey.core.api.model.AuthResponse;
import sdk.union.core.common.net.AuthClient;
import sdk.union.core.common.net.AuthFailure;
import sdk.union.core.common.net.AuthParam;
import sdk.union.core.common.net.AuthRequestListener;
import sdk.union.core.common.util.LoginSession;
import app.util.Logger;
import sdk.union.core.common.util.ResourceHelper;
import sdk.union.core.common.util.ToastUtils;
import sdk.union.core.login.account.AuthConstants;
import sdk.union.core.feature.account.presenter.LoginPresenter;
import light.game.sdk.login.core.event.AnalyticsLogger;
import sdk.union.core.feature.account.model.LoginConstants;
import sdk.union.core.login.account.auth.AuthErrorMapper;
import sdk.union.core.login.account.auth.onekey.AuthManager;
import sdk.union.core.login.account.auth.onekey.AuthManagerAware;
import sdk.union.core.login.account.auth.onekey.AuthManagerImpl;
import sdk.union.core.login.account.auth.onekey.callback.AuthCallback;
import sdk.union.core.login.account.auth.onekey.callback.AuthResultCallback;
import sdk.shared.core.login.module.data.model.report.AnalyticsReporter;
import sdk.union.core.base.ui.config.density.DensityUtils;
import union.sdk.core.feature.account.manager.AccountManager;
import sdk.union.core.ui.view.holder.ButtonHolder;
import sdk.union.core.base.sms.FunnelTracker;
import sdk.core.modules.account.flow.LoginHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for the one-key screens. Subclasses provide the three string keys and the three
 * failure hooks. Implementing AuthManagerAware lets setAuthManager swap the AuthManagerImpl built
 * in onCreate.
 */
public abstract class OneKeyBaseFragment extends AbsMobileContainerFragment implements AuthManagerAware {

    private static final String TAG = "OneKeyBaseFragment";

    public TextView onekeyLoginButton;
    public TextView otherWayLoginButton;

    public TextView privacyProtocolView;

    /**
     * Stays true until the first onActivityCreated calls init. Later calls therefore take the
     * not-authorized branch instead of initialising again.
     */
    public boolean firstAuthPending = true;
    /**
     * Set only by showCarrierInfo, so it is null until authorization succeeds. While it is null,
     * onViewClicked ignores clicks on the protocol link.
     */
    public LGCarrierQueryResult carrierQueryResult;

    /**
     * Registered with authManager in onActivityCreated. Every branch sets authorized and dismisses
     * the loading dialog opened in onCreate.
     */
    public AuthCallback authCallback = new AuthCallback() {
        @Override
        public void onAuthorizeSuccess(String phone, String iusp) {
            authorized = true;

            Logger.debug(TAG, "authorizeFail,phone:" + phone + ",netType:" + iusp);
            hideLoadingAuth(OneKeyBaseFragment.this);

            // The carrier string picks the helper and its extra. All three helpers forward to
            // trackEvent, so only the extra differs in the result. Any other carrier value sends
            // no event.
            if (TextUtils.equals(iusp, "mobile")) {
                reportLoginEvent(OneKeyBaseFragment.this, "operator_certification", "yidong");
            } else if (TextUtils.equals(iusp, "unicom")) {
                reportBindEvent(OneKeyBaseFragment.this, "operator_certification", "liantong");
            } else if (TextUtils.equals(iusp, "telecom")) {
                reportSwitchEvent(OneKeyBaseFragment.this, "operator_certification", "dianxin");
            }

            // Stored in the inherited field before the UI is filled, so later steps can read the
            // acquired number.
            phoneNumber = phone;
            // Parses the phone and carrier into a result and shows it. This is the point where the
            // container, hidden since initViews, becomes visible.
            showCarrierInfo(LGCarrierQueryResult.parse(phone, iusp));
            notifyPhoneAcquired(OneKeyBaseFragment.this, true);
        }

        @Override
        public void onAuthorizeFailed(String code, String msg) {
            authorized = false;
            Logger.debug(TAG, "authorizeFail,code:" + code + ",msg:" + msg);
            hideLoadingFail(OneKeyBaseFragment.this);
            // The subclass decides how to end the screen. Unlike the timeout branch, this branch
            // also reports a failed phone acquisition.
            finishWithError(code, msg);
            notifyPhoneAcquired(OneKeyBaseFragment.this, false);
        }

        @Override
        public void onAuthorizeTimeout() {
            authorized = false;
            Logger.debug(TAG, "authorizeFail:onTimeout");
            hideLoadingTimeout(OneKeyBaseFragment.this);
            // Timeout leaves handling to the subclass and sends no acquire-phone report.
            onAuthTimeout();
        }

    };
    /**
     * Read by later onActivityCreated calls: if it is still false, the back stack is popped.
     */
    public boolean authorized;
    /**
     * Created in onCreate, replaceable through setAuthManager and released in onDestroy.
     */
    public AuthManager authManager;

    /**
     * The loading dialog stays up on success and is dismissed only when handleMsg receives the
     * login result. On failure, the raw error code is mapped to an int for the launch report,
     * while onLoginFailed receives the original strings.
     */
    public void startOneKeyAuth() {
        showLoadingDialog();
        authManager.authorize(getActivity(), new AuthResultCallback() {
            @Override
            public void onSuccess(AuthResponse rsp) {
                notifyLaunchResult(OneKeyBaseFragment.this, true, 0);
                requestLogin();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                hideLoadingBind(OneKeyBaseFragment.this);
                int errorCode = AuthErrorMapper.mapErrorCode(errCode);
                notifyLaunchResult(OneKeyBaseFragment.this, false, errorCode);
                showFailToast(OneKeyBaseFragment.this);
                onLoginFailed(errCode,errMsg);

            }
        });
    }

    /**
     * Login and switch both send type NORMAL; only the bind action sends BIND. An exception thrown
     * while building or sending the request is printed and not rethrown, so no message is posted.
     */
    public final void requestLogin() {

        try {
            List<AuthParam> params;
            String type = "action_type_bind".equals(actionType) ? "BIND" : "NORMAL";
            params = LoginPresenter.buildAuthParams(type, LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE);
            AuthClient.getInstance().requestAuth(AuthConstants.ONE_KEY_SCENE, params, new AuthRequestListener() {
                @Override
                public void onSuccess(String rsp) {
                    Message msg = Message.obtain();
                    msg.what = 10;
                    msg.obj = rsp;
                    // Both getSuccessHandler and getFailHandler return the same presenter. Success
                    // and error therefore reach one receiver and are told apart only by what, 10
                    // or 11.
                    getSuccessHandler(OneKeyBaseFragment.this).sendMessage(msg);
                }

                @Override
                public void onError(AuthFailure err) {
                    Message msg = Message.obtain();
                    msg.what = 11;
                    msg.obj = err;
                    getFailHandler(OneKeyBaseFragment.this).sendMessage(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns before dismissing the dialog if the fragment has no activity. Otherwise it dismisses
     * the dialog for any message, then branches on what and then on actionType. An unknown
     * actionType does nothing beyond the dismissal.
     */
    @Override
    public void handleMsg(Message msg) {
        if (getActivity() == null) {
            return;
        }
        final Activity activity = getActivity();

        dismissLoadingDialog();

        switch (msg.what) {
            case 10:
                String okResResult = (String) msg.obj;
                User user = null;
                // An empty response, a response that is not JSON, or one without a "data" object
                // leaves user null. The success path still runs with that null user.
                if (!TextUtils.isEmpty(okResResult)) {
                    try {
                        JSONObject jsonObject = new JSONObject(okResResult);
                        user = User.fromJson(jsonObject.optJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Switch and login differ only in the event name and the scene string passed to
                // onLoginSuccess, "switch_account" versus "login".
                if ("action_type_switch".equals(actionType)) {
                    AnalyticsLogger.logEvent("Light_GAME", "switch_success", LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue());
                    onLoginSuccess(user, "switch_account");
                } else if ("action_type_login".equals(actionType)) {
                    AnalyticsLogger.logEvent("Light_GAME", "login_success", LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual");
                    onLoginSuccess(user, "login");
                } else if ("action_type_bind".equals(actionType)) {
                    AnalyticsLogger.logEvent("Light_GAME", "bind_success", LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), 0, 0L);
                    completeBind(activity, user);
                }
                break;
            // For bind, the screen is closed with RESULT_OK and the error details in result
            // extras, returning before onLoginFailed. Switch and login log their event and fall
            // through to onLoginFailed, with the int code turned into a String.
            case 11:
                AuthFailure err = (AuthFailure) msg.obj;
                if ("action_type_bind".equals(actionType)) {
                    reportEvent("bind_fail", err.getCode(), LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE, 6L);
                    Intent intent = new Intent();
                    intent.putExtra("error_code", err.getCode());
                    intent.putExtra("error_msg", err.getMessage());
                    intent.putExtra("result_code", "visitor_bind");
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    return;
                } else if ("action_type_switch".equals(actionType)) {
                    AnalyticsLogger.logEvent("Light_GAME", "switch_fail", LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), err.getCode(), 6L);
                } else if ("action_type_login".equals(actionType)) {
                    AnalyticsLogger.logEvent("Light_GAME", "login_fail", LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual", err.getCode(), 6L);
                }
                onLoginFailed(String.valueOf(err.getCode()), err.getMessage());
                FunnelTracker.logInfo("LightGameLog", "handleMsg() login fail, error:" + err.getCode() + ",msg:" + err.getMessage());
                break;
        }
    }


    /**
     * The first call registers authCallback with the value 3000 and clears the flag. Any later
     * call while not authorized pops the back stack rather than starting authorization again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (firstAuthPending) {
            authManager.init(authCallback, 3000);
            firstAuthPending = false;
        } else if (!authorized) {
            popBackStackIfAny();
        }

    }

    /**
     * authManager must exist before onActivityCreated calls init on it. The loading dialog shown
     * here stays until one of the authCallback branches dismisses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authManager = new AuthManagerImpl(this);
        showLoadingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // containerView is reused when the view is recreated. It is detached from its old parent
        // first, because Android refuses to add a view that already has a parent.
        if (containerView != null) {
            ViewGroup parent = (ViewGroup) containerView.getParent();
            if (parent != null) {
                parent.removeView(containerView);
            }
            return containerView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Releases the auth manager only if one was set; super runs first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (authManager != null) {
            authManager.release();
        }
    }

    /**
     * Closing the screen reports a close-button click through logPrivacyPolicyClick.
     */
    @Override
    public void onBeforeClose() {
        logPrivacyPolicyClick();
    }

    /**
     * Maps actionType to a close-window label; for example, action_type_bind sends
     * "guest_binding_close_window". An unrecognised actionType sends an empty label.
     */
    public final void logPrivacyPolicyClick() {
        String type = "";
        if (TextUtils.equals(actionType, "action_type_login")) {
            type = "login_box_close_window";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            type = "guest_binding_close_window";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            type = "scene_switch_account_close_window";
        }
        trackEvent("click_close_button", type);
    }

    /**
     * Shows the lg_login_onekey_fail string as a long toast. It is reached through showFailToast
     * when authorize fails.
     */
    public final void logUserAgreementClick() {
        String tip = getResourceString("lg_login_onekey_fail");
        ToastUtils.show(getContext(), tip,Toast.LENGTH_LONG);
    }

    /**
     * Reports a phone_login_click launch click, with the launch status built for the phone login
     * type. onOneKeyLoginClick calls it right after starting authorization.
     */
    public final void logAgeTipsClick() {
        Map<String, String> params = new HashMap<>();
        params.put("launch_click", "phone_login_click");
        params.put("launch_status",
                AnalyticsReporter.buildLaunchStatus(LoginConstants.LoginType.LOGIN_TYPE_PHONE.getValue()));
        AnalyticsReporter.report(params);
    }

    /**
     * The base version only reports the click. Subclasses can override it to navigate and call
     * super to keep the report.
     */
    public void onOtherWayLoginClick() {
        reportOtherLoginClick();
    }

    public final void reportOtherLoginClick() {
        Map<String, String> params = new HashMap<>();
        params.put("launch_click", "other_login_click");
        params.put("launch_status",
                AnalyticsReporter.buildLaunchStatus(LoginConstants.LoginType.LOGIN_TYPE_PHONE.getValue()));
        AnalyticsReporter.report(params);
    }

    /**
     * Authorization is started before the click report is sent.
     */
    public void onOneKeyLoginClick() {
        startOneKeyAuth();
        logAgeTipsClick();
    }

    /**
     * Subclass hooks: timeout comes from authCallback, finishWithError from authorization failure,
     * and onLoginFailed from both authorize failure and a what 11 result.
     */
    public abstract void onAuthTimeout();

    public abstract void finishWithError(String errCode, String msg);

    public abstract void onLoginFailed(String errorCode, String errorMsg);

    /**
     * These static helpers each forward one call to the given fragment. The four hide variants all
     * dismiss the same loading dialog.
     */
    public static void hideLoadingAuth(OneKeyBaseFragment fragment) {
        fragment.dismissLoadingDialog();
    }

    public static void reportLoginEvent(OneKeyBaseFragment fragment, String event, String extra) {
        fragment.trackEvent(event, extra);
    }

    public static void reportBindEvent(OneKeyBaseFragment fragment, String event, String extra) {
        fragment.trackEvent(event, extra);
    }

    public static void reportSwitchEvent(OneKeyBaseFragment fragment, String event, String extra) {
        fragment.trackEvent(event, extra);
    }

    public static void notifyPhoneAcquired(OneKeyBaseFragment fragment, boolean b) {
        fragment.reportAcquirePhoneResult(b);
    }

    public static void hideLoadingFail(OneKeyBaseFragment fragment) {
        fragment.dismissLoadingDialog();
    }

    public static void hideLoadingTimeout(OneKeyBaseFragment fragment) {
        fragment.dismissLoadingDialog();
    }

    public static void hideLoadingBind(OneKeyBaseFragment fragment) {
        fragment.dismissLoadingDialog();
    }

    public static void showFailToast(OneKeyBaseFragment fragment) {
        fragment.logUserAgreementClick();
    }

    /**
     * Returns the inherited presenter; requestLogin posts its result messages here.
     */
    public static LoginSession getSuccessHandler(OneKeyBaseFragment fragment) {
        return fragment.presenter;
    }

    public static LoginSession getFailHandler(OneKeyBaseFragment fragment) {
        return fragment.presenter;
    }

    /**
     * The base container inflates its content from this layout name.
     */
    @Override
    public String getContentLayoutName() {
        return "lg_tt_ss_login_onekey";
    }

    /**
     * Buttons are looked up by id name and report clicks to this fragment, which reach
     * onViewClicked. The container is hidden until showCarrierInfo reveals it after authorization.
     */
    @Override
    public final void initViews() {
        super.initViews();
        ButtonHolder onekeyBtn = findButton("btn_lg_onekey_login");
        onekeyBtn.setListener(this);
        onekeyLoginButton = (TextView) onekeyBtn.getView();
        ButtonHolder otherBtn = findButton("btn_lg_otherway_login");
        otherBtn.setListener(this);
        otherWayLoginButton = (TextView) otherBtn.getView();

        containerView.setVisibility(View.GONE);
    }

    public abstract String getTitleKey();

    public abstract String getOneKeyButtonKey();

    public abstract String getOtherWayKey();

    /**
     * Relies on initViews having set both button fields. The actual texts come from the subclass's
     * resource keys.
     */
    @Override
    public void onViewsCreated() {
        super.onViewsCreated();
        containerTitleView.setText(this.getResourceString(getTitleKey()));
        onekeyLoginButton.setText(this.getResourceString(getOneKeyButtonKey()));
        otherWayLoginButton.setText(this.getResourceString(getOtherWayKey()));
    }

    public static void notifyLaunchResult(OneKeyBaseFragment fragment, boolean result, int errorCode) {
        fragment.reportLaunchResult(result, errorCode);
    }

    /**
     * launch_error is added only on failure, as the decimal string of errCode. For example, result
     * false with errCode 5 sends client_fail and "5".
     */
    public final void reportLaunchResult(boolean result, int errCode) {
        Map<String, String> params = new HashMap<>();
        params.put("launch_result", result ? "client_success" : "client_fail");
        params.put("launch_status",
                AnalyticsReporter.buildLaunchStatus(LoginConstants.LoginType.LOGIN_TYPE_PHONE.getValue()));
        if (!result) {
            params.put("launch_error", errCode + "");
        }
        AnalyticsReporter.reportLaunch(params);
    }

    /**
     * Stores the result for later protocol clicks, then fills in the operator title and phone
     * number. The carrier protocol text is underlined and wired to this fragment, so it can be
     * matched in onViewClicked.
     */
    public void showCarrierInfo(LGCarrierQueryResult rst) {
        carrierQueryResult = rst;
        View operationPhoneView = findView("tv_lg_login_operator");
        TextView phoneView = (TextView) findView("tv_lg_login_phone");
        View oneLoginView = findView("btn_lg_onekey_login");
        TextView otherWayView = (TextView) findView("btn_lg_otherway_login");
        View protocolView = findView("lg_tt_ss_login_one_key_privacy_container");

        findButton("tv_lg_login_operator").setText(rst.getCarrierTitle());
        findButton("tv_lg_login_phone").setText(rst.getPhone());

        ButtonHolder protocolBtn = findButton("tv_lg_login_operator_protocol");
        protocolBtn.setText(rst.getCarrierProtocol());
        protocolBtn.underline();
        protocolBtn.setListener(this);
        privacyProtocolView = (TextView) protocolBtn.getView();

        // When no user is logged in, margins are set in dp and converted to pixels per device, and
        // text sizes are set in sp. For example, 18 dp becomes 54 px at 3x density. When a user is
        // logged in, the layout's own values remain.
        boolean isLoggedIn = AccountManager.getInstance().isLoggedIn();
        if (!isLoggedIn) {
            LinearLayout.LayoutParams operationPhoneParams = (LinearLayout.LayoutParams) operationPhoneView.getLayoutParams();
            operationPhoneParams.topMargin = DensityUtils.dp2px(getContext(), 18);
            operationPhoneView.setLayoutParams(operationPhoneParams);

            ViewGroup.MarginLayoutParams phoneParams = (ViewGroup.MarginLayoutParams) phoneView.getLayoutParams();
            phoneParams.topMargin = DensityUtils.dp2px(getContext(), 8);
            phoneView.setLayoutParams(phoneParams);
            phoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);

            ViewGroup.MarginLayoutParams oneLoginParams = (ViewGroup.MarginLayoutParams) oneLoginView.getLayoutParams();
            oneLoginParams.topMargin = DensityUtils.dp2px(getContext(), 34);
            oneLoginView.setLayoutParams(oneLoginParams);

            ViewGroup.MarginLayoutParams otherWayParams = (ViewGroup.MarginLayoutParams) otherWayView.getLayoutParams();
            otherWayParams.topMargin = DensityUtils.dp2px(getContext(), 16);
            otherWayView.setLayoutParams(otherWayParams);
            otherWayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            otherWayView.getPaint().setFakeBoldText(true);

            ViewGroup.MarginLayoutParams protocolParams = (ViewGroup.MarginLayoutParams) protocolView.getLayoutParams();
            protocolParams.topMargin = DensityUtils.dp2px(getContext(), 13);
            protocolParams.bottomMargin = DensityUtils.dp2px(getContext(), 26);
            protocolView.setLayoutParams(protocolParams);
        }

        // The slide-in animation is resolved by resource name at runtime and played as the
        // container becomes visible.
        containerView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), ResourceHelper.getInstance().getIdentifier("anim", "slide_in_right"));
        containerView.startAnimation(animation);
    }

    /**
     * Views are matched by identity with the stored fields. privacyProtocolView is assigned only
     * in showCarrierInfo, so before then the protocol branch cannot match.
     */
    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        if (view == onekeyLoginButton) {
            onOneKeyLoginClick();
        } else if (view == otherWayLoginButton) {
            onOtherWayLoginClick();
        } else if (view == privacyProtocolView) {
            if (carrierQueryResult != null) {
                String carrier = carrierQueryResult.getCarrier();
                // Carrier codes are mobile 1, unicom 2 and telecom 3, and any other carrier stays
                // at 1. For example, unicom sends the extra "2" before the protocol URL is opened.
                int carrierType = 1;
                if (TextUtils.equals(carrier, "mobile")) {
                    carrierType = 1;
                } else if (TextUtils.equals(carrier, "unicom")) {
                    carrierType = 2;
                } else if (TextUtils.equals(carrier, "telecom")) {
                    carrierType = 3;
                }
                trackEventWithExtra("click_operator_service_terms", "user_click_operator_service_terms", String.valueOf(carrierType));
                openBrowser(carrierQueryResult.getCarrierProtocolUrl(), carrierQueryResult.getCarrierProtocol(), 0);
            }
        }
    }

    /**
     * The account manager is updated before LoginHelper gets the bundle. The activity is finished
     * here with a success intent carrying the user only when handleVisitorBind returns false.
     */
    public void completeBind(Activity activity, User user) {
        Intent intent = new Intent();
        intent.putExtra("error_code", 0);
        intent.putExtra("error_msg", "成功");
        intent.putExtra("result_code", "visitor_bind");
        intent.putExtra("success", true);
        intent.putExtra("user", user);
        AccountManager.getInstance().updateUser(user, true);
        Bundle bundle = new Bundle();
        bundle.putString("result_code", "visitor_bind");
        bundle.putInt("error_code", 0);
        bundle.putString("error_msg", "成功");
        if (!LoginHelper.getInstance().handleVisitorBind(activity, user, bundle, true)) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Replaces the instance built in onCreate. The replacement is the one that init, authorize and
     * release will then use.
     */
    @Override
    public void setAuthManager(AuthManager authManager) {
        this.authManager = authManager;
    }

    /**
     * 上报获取手机号结果
     */
    private void reportAcquirePhoneResult(boolean result) {
        // Maps actionType to an action name, with an empty name for any unrecognised type. The
        // extra is "success" or "fail". It is called only from the success and failure branches of
        // authCallback.
        String actionName = "";
        if (TextUtils.equals(actionType, "action_type_login")) {
            actionName = "login_box_acquire_phone_result";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            actionName = "guest_binding_acquire_phone_result";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            actionName = "scene_switch_account_acquire_phone_result";
        }
        trackEventWithExtra("acquire_phone", actionName, result ? "success" : "fail");
    }
}
