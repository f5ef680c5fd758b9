/*
 * Main login screen offering a guest login and a Douyin login, with results arriving as Messages
 * in handleMsg. The guest path first loads saved auto-login info. If that info is enabled, it
 * auto-logs in with the stored user's token and login type; otherwise it starts a fresh guest
 * login. handleMsg treats what 10 carrying a LoginResponse as success and what 11 as failure.
 * Several failure codes turn auto-login off and retry as guest, which only reaches the saved info
 * if onVisitorLogin has already filled autoLoginInfo. Closing finishes the login with a cancel
 * message.
 */
package com.ss.union.login.sdk.login.normal.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.AppLog;
import com.ss.union.login.sdk.fragment.AbsMobileFragment;
import com.ss.union.login.sdk.login.normal.NormalBaseFragment;
import com.ss.union.login.sdk.model.User;

import sdk.union.core.common.util.LoginSession;
import sdk.union.core.feature.account.autologin.AutoLoginInfo;
import light.game.sdk.login.core.event.AnalyticsLogger;
import sdk.union.core.feature.account.event.FragmentBuilder;
import sdk.union.core.feature.account.model.LoginConstants;
import sdk.core.modules.login.mobile.event.LoginError;
import sdk.union.core.feature.account.model.LoginResponse;
import sdk.union.core.feature.account.presenter.LoginPresenter;
import sdk.shared.core.login.module.data.model.report.AnalyticsReporter;
import union.sdk.core.feature.account.manager.AccountManager;
import sdk.union.core.service.device.util.DeviceUtils;
import sdk.union.core.service.douyin.DouyinAuthManager;
import sdk.union.core.base.sms.FunnelTracker;
import sdk.core.modules.account.flow.LoginHelper;

import java.util.HashMap;

public class NormalLoginFragment extends NormalBaseFragment {
    /**
     * Set by onVisitorLogin and read by handleMsg. While it is still null, a failure retries as
     * guest without changing any stored auto-login info.
     */
    public AutoLoginInfo autoLoginInfo;

    public static Fragment newInstance() {
        FragmentBuilder.Builder builder = FragmentBuilder.create(NormalLoginFragment.class);
        builder.putString("action_type", "action_type_login");
        return builder.build();
    }

    @Override
    public void onVisitorLogin() {
        AnalyticsLogger.logEvent("Light_GAME", "click_login", "GUEST");
        // The dialog opened here is closed in handleMsg, on a what 11 message or on a what 10
        // message carrying a LoginResponse.
        showLoadingDialog();
        this.autoLoginInfo = AccountManager.getInstance().loadAutoLoginInfo(getActivity());
        AutoLoginInfo autoLoginInfo = this.autoLoginInfo;
        // Example: saved info with autoLoginEnabled true goes to autoLogin with the stored token,
        // login type and AppLog device id, then returns. Null info or a false flag falls through
        // to guestLogin.
        if (autoLoginInfo != null && autoLoginInfo.autoLoginEnabled) {
            FunnelTracker.trackAutoLogin();
            AnalyticsLogger.logEvent("Light_GAME", "new_auto_login", "GUEST");
            Context applicationContext = getActivity().getApplicationContext();
            LoginSession loginSession = this.presenter;
            User user = this.autoLoginInfo.user;
            LoginPresenter.autoLogin(applicationContext, loginSession, user.token, user.loginType, AppLog.getDid());
            return;
        }
        FunnelTracker.trackGuestLogin();
        LoginPresenter.guestLogin(getActivity().getApplicationContext(), this.presenter);
    }

    @Override
    public void onDouyinLogin() {
        AnalyticsLogger.logEvent("Light_GAME", "click_login", "DOUYIN_AUTH");
        DouyinAuthManager.getInstance().authorize(getActivity(), new DouyinAuthManager.DouyinAuthListener() {
            @Override
            public void onAuthSuccess(String authCode) {
                // Unlike the bind screen, only the auth code and login type are sent; no current
                // token is passed.
                NormalLoginFragment.this.helper.loginWithAuthCode(NormalLoginFragment.this.presenter, authCode, LoginConstants.LoginType.LOGIN_TYPE_DY);
            }

            @Override
            public void onAuthFailure(int errorCode, String errorMsg) {
                NormalLoginFragment.this.showError(errorCode, errorMsg);
                HashMap hashMap = new HashMap();
                hashMap.put("launch_result", "client_fail");
                hashMap.put("launch_status", "douyin");
                hashMap.put("launch_error", errorCode + "");
                AnalyticsReporter.reportLaunchResult(hashMap);
            }
        });
    }

    @Override
    public String getTitle() {
        return getResourceString("lg_login_area_login_game");
    }

    @Override
    public void onViewsCreated() {
        super.onViewsCreated();
        // The guest entry is always shown on this screen, while the Douyin entry may be hidden.
        this.visitorLoginView.setVisibility(View.VISIBLE);
        // Hide the Douyin login entry where it is not offered
        if (DeviceUtils.shouldHideThirdPartyLogin()) {
            if (this.douyinLoginView != null) {
                this.douyinLoginView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handleMsg(Message message) {
        // Messages that arrive after the fragment has left its activity are dropped, because the
        // retry and save paths below call getActivity().
        if (getActivity() == null) {
            return;
        }
        int what = message.what;
        // Only what 10 and 11 are handled here. Any other value returns without reaching
        // super.handleMsg.
        if (what != 10) {
            if (what != 11) {
                return;
            }
            dismissLoadingDialog();
            Object obj = message.obj;
            if (obj instanceof LoginResponse) {
                super.trackLoginResult(message);
                // A failure LoginResponse with code 10012 is tracked but not shown. It triggers a
                // new guest login instead, and handleLoginFailure is skipped.
                if (((LoginResponse) message.obj).code == 10012) {
                    FunnelTracker.logMessage("NormalLoginFragment 游客登录 " + message.obj);
                    LoginPresenter.guestLogin(getActivity().getApplicationContext(), this.presenter);
                    return;
                }
                handleLoginFailure((LoginResponse) message.obj);
            } else if (obj instanceof LoginError) {
                LoginError loginError = (LoginError) obj;
                int errorCode = loginError.code;
                // These codes fall back to a fresh guest login instead of showing the error
                if (errorCode == 10000 || errorCode == 10001 || errorCode == 10010 || errorCode == 10012) {
                    // Clearing autoLoginEnabled and saving it makes the next guest tap skip
                    // auto-login. Example: an auto-login failing with 10001 disables it, then
                    // guestLogin runs at once.
                    AutoLoginInfo autoLoginInfo = this.autoLoginInfo;
                    if (autoLoginInfo != null) {
                        autoLoginInfo.autoLoginEnabled = false;
                        AccountManager.getInstance().saveAutoLoginInfo(getActivity(), this.autoLoginInfo);
                    }
                    if (loginError.code == 10012) {
                        FunnelTracker.logMessage("NormalLoginFragment 自动登录 " + loginError.message);
                    }
                    LoginPresenter.guestLogin(getActivity().getApplicationContext(), this.presenter);
                } else {
                    showError(errorCode, loginError.message);
                }
                // The failure is logged for every LoginError, whether it was retried as guest or
                // shown.
                AnalyticsLogger.logFailureEvent("Light_GAME", "login_fail", AbsMobileFragment.getAuthType(loginError.loginType), "manual", loginError.code, 6L, loginError.detail);
                FunnelTracker.trackLoginFailure(loginError.code, loginError.message);
            } else {
                super.handleMsg(message);
            }
        } else if (message.obj instanceof LoginResponse) {
            dismissLoadingDialog();
            LoginResponse loginResponse = (LoginResponse) message.obj;
            AnalyticsLogger.logEventWithMode("Light_GAME", "login_success", "GUEST", "manual");
            // onLoginSuccess runs before trackLoginResult, whereas the failure branch tracks the
            // result first.
            onLoginSuccess(loginResponse.data, "login");
            super.trackLoginResult(message);
        } else {
            super.handleMsg(message);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (!isInBackStack()) {
            HashMap hashMap = new HashMap();
            hashMap.put("launch_show", "window_show_normal");
            AnalyticsReporter.reportLaunchShow(hashMap);
        }
    }

    @Override
    public void onCloseClicked() {
        finishLogin("用户取消登录");
    }

    /**
     * Handles a failure LoginResponse other than 10012 and always logs it as a GUEST failure. Code
     * 50000 sends an error result tagged login and notifies LoginHelper of the rejection instead
     * of showing the error. Any other code is shown on screen.
     */
    public final void handleLoginFailure(LoginResponse loginResponse) {
        int errorCode = loginResponse.code;
        AnalyticsLogger.logFailureEvent("Light_GAME", "login_fail", "GUEST", "manual", errorCode, 6L, loginResponse.detail);
        if (errorCode == 50000) {
            sendErrorResult(errorCode, loginResponse.message, "login");
            LoginHelper.getInstance().onLoginRejected(getActivity());
            return;
        }
        showError(loginResponse.code, loginResponse.message);
    }
}
