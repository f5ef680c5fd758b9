/*
 * Account-switch screen built on the shared normal login fragment. Its arguments carry the switch
 * action and may carry key_from_visitor_limit, which chooses the title. The Douyin entry
 * authorizes and then logs in with the auth code, creating the LoginPresenter helper on demand if
 * none is set. A failed authorization shows the error and reports a client_fail launch result.
 * Closing logs a close event and finishes the switch with the CANCEL_SWITCH value, while the guest
 * entry does nothing.
 */
package com.ss.union.login.sdk.login.normal.impl;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ss.union.login.sdk.login.normal.NormalBaseFragment;

import light.game.sdk.login.core.event.AnalyticsLogger;
import sdk.union.core.feature.account.event.FragmentBuilder;
import sdk.union.core.feature.account.model.LoginConstants;
import sdk.union.core.feature.account.presenter.LoginPresenter;
import light.game.sdk.login.core.result.SwitchAction;
import sdk.shared.core.login.module.data.model.report.AnalyticsReporter;
import sdk.union.core.service.device.util.DeviceUtils;
import sdk.union.core.service.douyin.DouyinAuthManager;

import java.util.HashMap;

public class NormalSwitchFragment extends NormalBaseFragment {
    public static Fragment newInstance() {
        FragmentBuilder.Builder builder = FragmentBuilder.create(NormalSwitchFragment.class);
        builder.putString("action_type", "action_type_switch");
        return builder.build();
    }

    @Override
    public void onCloseClicked() {
        AnalyticsLogger.logEvent("Light_GAME", "click_button", "close_switch_account_window");
        // The caller receives the CANCEL_SWITCH value rather than an error code, unlike the bind
        // and login screens.
        finishSwitchAccount(SwitchAction.CANCEL_SWITCH.getValue());
    }

    /**
     * Returns false when there are no arguments or the flag is absent, so only a caller that sets
     * key_from_visitor_limit to true gets the visitor-limit title.
     */
    public final boolean isFromVisitorLimit() {
        if (getArguments() != null) {
            return getArguments().getBoolean("key_from_visitor_limit", false);
        }
        return false;
    }

    @Override
    public void onDouyinLogin() {
        AnalyticsLogger.logEvent("Light_GAME", "switch_account", "DOUYIN_AUTH");
        DouyinAuthManager.getInstance().authorize(getActivity(), new DouyinAuthManager.DouyinAuthListener() {
            @Override
            public void onAuthSuccess(String authCode) {
                // The helper is created here from the activity when it is still null, so
                // loginWithAuthCode always has an instance to call on this screen.
                if (NormalSwitchFragment.this.helper == null) {
                    NormalSwitchFragment.this.helper = new LoginPresenter(NormalSwitchFragment.this.getActivity());
                }
                NormalSwitchFragment.this.helper.loginWithAuthCode(NormalSwitchFragment.this.presenter, authCode, LoginConstants.LoginType.LOGIN_TYPE_DY);
            }

            @Override
            public void onAuthFailure(int errorCode, String errorMsg) {
                NormalSwitchFragment.this.showError(errorCode, errorMsg);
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
        // Example: arguments with key_from_visitor_limit true give
        // lg_login_switch_account_from_visitor_limit, while missing arguments give
        // lg_login_switch_account.
        return getResourceString(isFromVisitorLimit() ? "lg_login_switch_account_from_visitor_limit" : "lg_login_switch_account");
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // A fragment that returns from the back stack skips the window_show_switch event, so the
        // event is sent only when the screen is freshly shown.
        if (!isInBackStack()) {
            HashMap hashMap = new HashMap();
            hashMap.put("launch_show", "window_show_switch");
            AnalyticsReporter.reportLaunchShow(hashMap);
        }
    }

    /**
     * Empty, so the guest entry has no effect while switching accounts.
     */
    @Override
    public void onVisitorLogin() {
    }

    @Override
    public void onViewsCreated() {
        super.onViewsCreated();
        // Hide the third-party login entries where they are not offered
        if (DeviceUtils.shouldHideThirdPartyLogin()) {
            // Both third-party containers are set to GONE. Each is null-checked because either
            // may be absent.
            if (this.thirdTitleContainer != null) {
                this.thirdTitleContainer.setVisibility(View.GONE);
            }
            if (this.thirdContainer != null) {
                this.thirdContainer.setVisibility(View.GONE);
            }
        }
    }
}
