/*
 * Presents the login choice screen with TOUTIAO_AUTH, DOUYIN_AUTH, GUEST and APP_CLOUD_MOBILE
 * options plus agreement and privacy links. Each option starts only once a device id from
 * AppLog.getDid() is available. Every click goes through handleClickType: with a device id it
 * calls dispatchClick at once; without one it stores the type in pendingClickType and posts -1000
 * to presenter. That message shows a loading dialog and rechecks two seconds later via -1001, the
 * same message the did callback from onCreate posts. Login outcomes come back to handleMsg as
 * message 10 or 11, where the payload type and error code decide between success, a fresh guest
 * start, real-name auth or an error.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.ss.union.login.sdk.model.User;

import union.sdk.core.common.util.KeyboardWatcher;
import app.util.Logger;
import sdk.union.core.common.util.LoginSession;
import sdk.union.core.common.util.ResourceHelper;
import union.sdk.core.common.util.TextUtils2;
import union.sdk.core.feature.account.manager.AccountManager;
import sdk.union.core.service.douyin.DouyinAuthManager;
import sdk.union.core.base.sms.FunnelTracker;
import sdk.core.modules.account.flow.LoginHelper;
import union.sdk.core.login.base.LoginUrls;
import light.game.sdk.login.core.event.AnalyticsLogger;
import sdk.union.core.feature.account.event.FragmentBuilder;
import sdk.union.core.feature.account.model.LoginConstants;
import sdk.core.modules.login.mobile.event.LoginError;
import sdk.union.core.feature.account.model.LoginResponse;
import sdk.union.core.feature.account.presenter.LoginPresenter;
import sdk.union.core.feature.account.autologin.AutoLoginInfo;

public class LoginSelectFragment extends AbsMobileFragment implements KeyboardWatcher.KeyboardVisibilityCallback {

    public TextView userAgreementView;
    public TextView userServiceView;
    public TextView smsLoginView;
    public TextView ttLoginView;
    public TextView douyinLoginView;
    public TextView visitorLoginView;
    public Activity activity;
    /**
     * Auto-login record read in startGuestLogin; kept so that a failure with code 10000, 10001 or
     * 10010 can disable it and save it back.
     */
    public AutoLoginInfo cachedLogin;
    /**
     * Set once in onCreate and flipped to true by the did callback; handleClickType reads it to
     * choose between dispatching now and deferring.
     */
    public boolean hasDeviceId;
    /**
     * Holds the last click made before a device id was known; a later click overwrites it, so only
     * one choice is replayed on -1001.
     */
    public String pendingClickType;

    /**
     * Not cancelable unless Logger reports debug mode.
     */
    public boolean isCancelable() {
        return !Logger.isDebugMode();
    }

    @Override
    public void handleMsg(Message msg) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity = getActivity();
        switch (msg.what) {
            case -1000: {
                showLoadingDialog();
                // 超时后再检查一次
                Message msg2P = Message.obtain(presenter, -1001);
                // The recheck runs about two seconds later; if the did callback posts -1001 first,
                // handling that message calls removeMessages, which drops this delayed one.
                presenter.sendMessageDelayed(msg2P, 2 * 1000);
            }
            break;
            case -1001: {
                presenter.removeMessages(-1001);
                dismissLoadingDialog();
                // Still no device id after the wait: error -25 is shown and the pending click is
                // not dispatched.
                if (TextUtils2.isEmpty(AppLog.getDid())) {
                    showError(-25, "获取初始化信息失败,请稍后重试");
                    return;
                }
                // When nothing is pending, pendingClickType is null and dispatchClick returns at
                // its empty check, so only window_show is reported.
                dispatchClick(pendingClickType);
                AnalyticsLogger.report("Light_GAME", "window_show", "login");
            }
            break;
            case 10: {
                Object objFlag = msg.obj;
                // Only a LoginResponse payload is treated as success here; any other payload goes
                // to the base class handler.
                if (objFlag instanceof LoginResponse) {
                    dismissLoadingDialog();
                    LoginResponse response = (LoginResponse) objFlag;
                    AnalyticsLogger.report("Light_GAME", "login_success", "GUEST", "manual");
                    onLoginSuccess(response.user, "login");
                } else {
                    super.handleMsg(msg);
                }
            }
            break;
            case 11: {
                dismissLoadingDialog();
                Handler handler;
                Object statusFlag = msg.obj;
                // A LoginResponse payload on message 11 goes to handleLoginError, a LoginError is
                // handled inline, and anything else goes to the base class.
                if (statusFlag instanceof LoginResponse) {
                    LoginResponse errorFlag = (LoginResponse) statusFlag;
                    handleLoginError(errorFlag);
                } else if (statusFlag instanceof LoginError) {
                    LoginError error = (LoginError) statusFlag;
                    int code = error.code;
                    switch (code) {
                        // For these three codes the cached auto-login record is disabled and
                        // saved, then LoginPresenter.start is called with only a context and
                        // presenter, the same call as the manual branch of startGuestLogin.
                        case 10000:
                        case 10001:
                        case 10010: {
                            if (cachedLogin != null) {
                                cachedLogin.enabled = false;
                                AccountManager.getInstance().saveAutoLoginInfo(getActivity(), cachedLogin);
                            }
                            handler = this.presenter;
                            LoginPresenter.start(getActivity().getApplicationContext(), handler);
                        }
                        break;
                        default: {
                            showError(code, error.message);
                            break;
                        }
                    }
                    // Reported for every LoginError code, including the three that trigger a new
                    // start above.
                    AnalyticsLogger.report("Light_GAME", "login_fail", getAuthType(error.authType), "manual", error.code
                            , 6L, error.extra);
                    FunnelTracker.trackFailure(error.code, error.message);
                } else {
                    super.handleMsg(msg);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        if (activity == null) {
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments actionType keeps its existing value; with arguments but no
            // action_type key it becomes action_type_login.
            this.actionType = bundle.getString("action_type", "action_type_login");
        }
        // The device id is checked once here; when it is empty, the AccountManager callback later
        // sets hasDeviceId and posts -1001, and window_show is reported from that path instead of
        // here.
        hasDeviceId = !TextUtils2.isEmpty(AppLog.getDid());
        if (!hasDeviceId) {
            AccountManager.getInstance().waitForDid(new AccountManager.DidCallback() {
                @Override
                public void onDid(String did) {
                    if (!TextUtils2.isEmpty(did)) {
                        hasDeviceId = true;
                        presenter.sendEmptyMessage(-1001);
                    }
                }
            });
        } else {
            AnalyticsLogger.report("Light_GAME", "window_show", "login");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceHelper.getInstance().getResourceId("layout", "lg_tt_ss_login_select_layout"), container, false);
        this.ttLoginView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "tt_login_btn"));
        this.douyinLoginView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "dy_login_btn"));
        this.visitorLoginView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "visitor_login_btn"));
        this.smsLoginView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "sms_login_btn"));
        this.userAgreementView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "btn_user_agreement"));
        this.userServiceView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "btn_user_service"));
        //下划线
        underlineText(userAgreementView);
        underlineText(userServiceView);
        setupListeners();
        return view;
    }

    /**
     * Each view maps to a fixed click-type string that must match a case in dispatchClick; any
     * other string falls to the default case and the click does nothing.
     */
    public final void setupListeners() {
        ttLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickType("TOUTIAO_AUTH");
            }
        });
        douyinLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickType("DOUYIN_AUTH");
            }
        });
        visitorLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickType("GUEST");
            }
        });
        this.smsLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickType("APP_CLOUD_MOBILE");
            }
        });
        this.userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickType("user_agree");
            }
        });
        this.userServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickType("phone_privacy");
            }
        });
    }

    public final void openUserService() {
        // Both link handlers here report with 1L and pass 1 to openBrowser; SwitchAccountFragment
        // reports the same links with 2L.
        AnalyticsLogger.report("Light_GAME", "click_button", "phone_privacy", 0, 1L);
        openBrowser(LoginUrls.userServiceUrl(), getString(ResourceHelper.getInstance()
                .getResourceId("string", "tt_ss_user_service_term")), 1);

    }

    private void openUserAgreement() {
        AnalyticsLogger.report("Light_GAME", "click_button", "user_agreement", 0, 1L);
        openBrowser(LoginUrls.userAgreementUrl(), getString(ResourceHelper.getInstance()
                .getResourceId("string", "tt_ss_user_agreement")), 1);
    }

    public final void clickCloudMobileLogin() {
        AnalyticsLogger.report("Light_GAME", "click_login", "APP_CLOUD_MOBILE");
        this.openSmsLogin();
    }

    public final void clickGuestLogin() {
        AnalyticsLogger.report("Light_GAME", "click_login", "GUEST");
        this.startGuestLogin();
    }

    public final void clickDouyinLogin() {
        AnalyticsLogger.report("Light_GAME", "click_login", "DOUYIN_AUTH");
        this.startDouyinAuth();
    }

    public final void clickToutiaoLogin() {
        AnalyticsLogger.report("Light_GAME", "click_login", "TOUTIAO_AUTH");
        this.startToutiaoAuth();
    }

    /**
     * Uses the activity field set in onActivityCreated; on success the access code goes to
     * helper.login with presenter, so the result arrives in handleMsg, and nothing happens if
     * helper is null.
     */
    public final void startToutiaoAuth() {
        DouyinAuthManager.getInstance().authorizeToutiao(activity, new DouyinAuthManager.DouyinAuthListener() {
            @Override
            public void onSuccess(String accessCode) {
                if (helper != null) {
                    helper.login(presenter, accessCode, LoginConstants.LoginType.LOGIN_TYPE_TT);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showError(code, msg);
                // The trailing 1L is used for TOUTIAO_AUTH failures, 2L for DOUYIN_AUTH and 6L for
                // the failures reported in handleMsg and handleLoginError.
                AnalyticsLogger.report("Light_GAME", "login_fail", "TOUTIAO_AUTH", "manual", code, 1L);
            }
        });
    }

    public final void startDouyinAuth() {
        DouyinAuthManager.getInstance().authorizeDouyin(activity, new DouyinAuthManager.DouyinAuthListener() {
            @Override
            public void onSuccess(String accessCode) {
                helper.login(presenter, accessCode, LoginConstants.LoginType.LOGIN_TYPE_DY);
            }

            @Override
            public void onFailure(int code, String msg) {
                showError(code, msg);
                AnalyticsLogger.report("Light_GAME", "login_fail", "DOUYIN_AUTH", "manual", code, 2L);
            }
        });
    }

    public final void startGuestLogin() {
        //开始游客登录, 准备好存储信息然后发起请求
        showLoadingDialog();
        cachedLogin = AccountManager.getInstance().getAutoLoginInfo(activity);

        AutoLoginInfo info = cachedLogin;
        // enabled is cleared by handleMsg on codes 10000, 10001 and 10010, so after such a failure
        // the next guest click takes the manual branch.
        if (info != null && info.enabled) {
            FunnelTracker.trackAutoLogin();

            AnalyticsLogger.report("Light_GAME", "new_auto_login", "GUEST");
            Context context = activity.getApplicationContext();
            LoginSession session = presenter;
            //登录信息为null或flag为false, 直接触发获取token, 否则 自动登录
            String token = cachedLogin.user.token;
            String loginType = cachedLogin.user.loginType;
            String did = AppLog.getDid();
            LoginPresenter.start(context, session, token, loginType, did);
        } else {
            FunnelTracker.trackManualLogin();
            LoginPresenter.start(activity.getApplicationContext(), presenter);
        }
    }

    /**
     * Passes index 1 and the current actionType to LGLoginBySmsCodeFragment; SwitchAccountFragment
     * opens the same fragment with index 5.
     */
    public final void openSmsLogin() {
        FragmentBuilder.Builder builder = FragmentBuilder.builder(LGLoginBySmsCodeFragment.class);
        builder.put("index", 1);
        builder.put("action_type", this.actionType);
        this.pushFragment(builder.build());
    }

    /**
     * Example: tapping GUEST before the device id arrives stores GUEST and posts -1000; two
     * seconds later -1001 replays GUEST through dispatchClick if a device id exists by then.
     */
    public final void handleClickType(String clickType) {
        if (!hasDeviceId) {
            pendingClickType = clickType;
            presenter.sendEmptyMessage(-1000);
        } else {
            dispatchClick(clickType);
        }
    }

    public final void dispatchClick(String clickType) {
        logDebug("clickEventDispatch() click_type:" + clickType);
        // A null or empty type, such as the -1001 sent by the did callback with nothing pending,
        // ends here without any action.
        if (TextUtils2.isEmpty(clickType)){
            return;
        }
        switch (clickType){
            case "DOUYIN_AUTH":
                clickDouyinLogin();
                break;
            case "TOUTIAO_AUTH":
                clickToutiaoLogin();
                break;
            case "GUEST":
                clickGuestLogin();
                break;
            case "APP_CLOUD_MOBILE":
                clickCloudMobileLogin();
                break;
            case "user_agree":
                openUserAgreement();
                break;
            case "phone_privacy":
                openUserService();
                break;
            default:
                break;
        }
    }

    /**
     * setFlags replaces all paint flags with UNDERLINE_TEXT_FLAG alone, which also clears
     * anti-aliasing, so setAntiAlias turns it back on afterwards.
     */
    public final void underlineText(TextView textView) {
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    public final void handleLoginError(LoginResponse response) {
        int autoLoginStatus = response.code;
        AnalyticsLogger.report("Light_GAME", "login_fail", "GUEST", "manual", autoLoginStatus, 6L, response.extra);

        Activity activity = getActivity();

        // Code 50000 opens real-name auth through LoginHelper instead of showing an error; every
        // other code is shown with its message.
        switch (autoLoginStatus) {
            case 50000: {
                LoginHelper.getInstance().launchRealNameAuth(activity);
                break;
            }
            default: {
                showError(response.code, response.message);
                break;
            }
        }
    }
}
