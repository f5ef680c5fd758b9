/*
 * Account-binding screen built on the shared normal login fragment. newInstance tags the arguments
 * with the bind action. The Douyin entry runs a Douyin authorization, then hands the returned auth
 * code and the current account token to the helper's bindAccount. A failed authorization shows the
 * error and also reports a client_fail launch result. Closing sends error result -1004, the guest
 * entry does nothing, and a launch-show event is reported when the fragment is not coming back
 * from the back stack.
 */
package com.ss.union.login.sdk.login.normal.impl;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ss.union.login.sdk.login.normal.NormalBaseFragment;

import sdk.union.core.feature.account.event.FragmentBuilder;
import sdk.union.core.feature.account.model.LoginConstants;
import sdk.shared.core.login.module.data.model.report.AnalyticsReporter;
import union.sdk.core.feature.account.manager.AccountManager;
import sdk.union.core.service.device.util.DeviceUtils;
import sdk.union.core.service.douyin.DouyinAuthManager;

import java.util.HashMap;

public class NormalBindFragment extends NormalBaseFragment {
    public static Fragment newInstance() {
        FragmentBuilder.Builder builder = FragmentBuilder.create(NormalBindFragment.class);
        builder.putString("action_type", "action_type_bind");
        return builder.build();
    }

    @Override
    public void onCloseClicked() {
        // Closing is reported as error -1004 with a fixed cancel message and a null third
        // argument, rather than through a finish call.
        sendErrorResult(-1004, "取消绑定", null);
    }

    /**
     * Left empty, so tapping the guest entry does nothing on this screen.
     */
    @Override
    public void onVisitorLogin() {
    }

    @Override
    public void onDouyinLogin() {
        trackEvent("click_bind", "DOUYIN_AUTH");
        DouyinAuthManager.getInstance().authorize(getActivity(), new DouyinAuthManager.DouyinAuthListener() {
            @Override
            public void onAuthSuccess(String authCode) {
                // Binding sends the signed-in account's current token together with the new Douyin
                // auth code under the Douyin login type.
                NormalBindFragment.this.helper.bindAccount(NormalBindFragment.this.presenter, LoginConstants.LoginType.LOGIN_TYPE_DY, AccountManager.getInstance().getCurrentToken(), authCode);
            }

            @Override
            public void onAuthFailure(int errorCode, String errorMsg) {
                NormalBindFragment.this.showError(errorCode, errorMsg);
                HashMap hashMap = new HashMap();
                hashMap.put("launch_result", "client_fail");
                hashMap.put("launch_status", "douyin");
                // The error code is appended to an empty string so it is stored as text in the
                // report map.
                hashMap.put("launch_error", errorCode + "");
                AnalyticsReporter.reportLaunchResult(hashMap);
            }
        });
    }

    @Override
    public String getTitle() {
        return getResourceString("lg_login_bind_account");
    }

    @Override
    public void onViewsCreated() {
        super.onViewsCreated();
        // Hide the third-party login entries where they are not offered
        if (DeviceUtils.shouldHideThirdPartyLogin()) {
            if (this.thirdTitleContainer != null) {
                this.thirdTitleContainer.setVisibility(View.GONE);
            }
            if (this.thirdContainer != null) {
                this.thirdContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The isInBackStack guard stops the window_show_bind event from being reported again when
        // the fragment returns from the back stack.
        if (!isInBackStack()) {
            HashMap hashMap = new HashMap();
            hashMap.put("launch_show", "window_show_bind");
            AnalyticsReporter.reportLaunchShow(hashMap);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
