/*
 * Specialises the one-key phone screen for binding an account. A factory tags the fragment with
 * action type "action_type_bind", and the getters supply bind-specific string keys. Every fallback
 * path (auth timeout, error, failed login, other-way click) routes to the normal bind page, which
 * is built with this fragment's own arguments. Closing reports a bind failure instead of showing a
 * fallback page.
 */
package com.ss.union.login.sdk.login.onekey.impl;

import androidx.fragment.app.Fragment;

import com.ss.union.login.sdk.login.normal.impl.NormalBindFragment;
import com.ss.union.login.sdk.login.onekey.OneKeyBaseFragment;
import com.ss.union.login.sdk.model.LGCarrierQueryResult;

import sdk.union.core.common.util.FragmentUtils;
import sdk.union.core.feature.account.model.LoginConstants;
import sdk.shared.core.login.module.data.model.report.AnalyticsReporter;
import sdk.union.core.feature.account.event.FragmentBuilder;

import java.util.HashMap;
import java.util.Map;

public class OneKeyBindFragment extends OneKeyBaseFragment {
    /**
     * Builds the fragment through FragmentBuilder so the "action_type" parameter travels with the
     * fragment instance.
     */
    public static Fragment newBindInstance() {
        FragmentBuilder.Builder builder = FragmentBuilder.newBuilder(OneKeyBindFragment.class);
        builder.addParam("action_type", "action_type_bind");
        return builder.build();
    }

    @Override
    public void onAuthTimeout() {
        // Timeout and finishWithError use pushFragment, while onLoginFailed and the other-way
        // click use addFragment. Keep each path on its current navigation call.
        pushFragment(createBindTargetFragment());
    }

    @Override
    public void showCarrierInfo(LGCarrierQueryResult result) {
        super.showCarrierInfo(result);
        Map<String, String> map = new HashMap<>();
        // Tags the analytics event as the bind variant; the login and switch screens send their
        // own values under the same "launch_show" key.
        map.put("launch_show", "phone_bind_login");
        AnalyticsReporter.report(map);
    }

    @Override
    public String getTitleKey() {
        return "lg_login_bind_account";
    }

    @Override
    public String getOneKeyButtonKey() {
        return "lg_login_bind_current_phone";
    }

    @Override
    public String getOtherWayKey() {
        return "lg_login_bind_other_account";
    }

    @Override
    public void onOtherWayLoginClick() {
        super.onOtherWayLoginClick();
        addFragment(createBindTargetFragment());
    }

    @Override
    public void finishWithError(String tips, String errCode) {
        pushFragment(createBindTargetFragment());
    }

    @Override
    public void onLoginFailed(String action, String msg) {
        addFragment(createBindTargetFragment());
    }

    @Override
    public void onCloseClicked() {
        // Reports code -1004 with no login type, so the caller sees a cancelled bind rather than a
        // silent close.
        onBindFail(-1004, "取消绑定", (LoginConstants.LoginType) null);
    }

    /**
     * Carries this fragment's arguments onto the normal bind page so that page continues the same
     * bind flow.
     */
    public final Fragment createBindTargetFragment() {
        return FragmentUtils.attachArguments(NormalBindFragment.newInstance(),
                getArguments());
    }
}
