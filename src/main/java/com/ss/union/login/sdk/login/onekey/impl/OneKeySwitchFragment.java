/*
 * Switch-account variant of the one-key phone screen. Before showing carrier info, it checks
 * whether the carrier-reported number already belongs to the logged-in phone account. If so, it
 * skips the one-key step and pushes the normal switch page. Text keys change to visitor-limit
 * wording when the "key_from_visitor_limit" argument is true. Every fallback routes to the normal
 * switch page, which carries this fragment's arguments, and closing reports a cancel-switch
 * action.
 */
package com.ss.union.login.sdk.login.onekey.impl;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ss.union.login.sdk.login.normal.impl.NormalSwitchFragment;
import com.ss.union.login.sdk.login.onekey.OneKeyBaseFragment;
import com.ss.union.login.sdk.model.LGCarrierQueryResult;
import com.ss.union.login.sdk.model.User;

import sdk.union.core.common.util.FragmentUtils;
import app.util.Logger;
import light.game.sdk.login.core.result.SwitchAction;
import sdk.union.core.feature.account.model.LoginConstants;
import sdk.shared.core.login.module.data.model.report.AnalyticsReporter;
import sdk.union.core.feature.account.event.FragmentBuilder;
import union.sdk.core.feature.account.manager.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class OneKeySwitchFragment extends OneKeyBaseFragment {
    public static Fragment newSwitchInstance() {
        FragmentBuilder.Builder builder = FragmentBuilder.newBuilder(OneKeySwitchFragment.class);
        builder.addParam("action_type", "action_type_switch");
        return builder.build();
    }

    @Override
    public String getTitleKey() {
        // The visitor-limit flag chooses between two key sets; the button and other-way keys
        // follow the same pattern.
        return isFromVisitorLimit() ? "lg_login_switch_account_from_visitor_limit" : "lg_login_switch_account";
    }

    @Override
    public String getOneKeyButtonKey() {
        return isFromVisitorLimit() ? "lg_login_switch_current_phone_from_visitor_limit" : "lg_login_switch_current_phone";
    }

    @Override
    public void onAuthTimeout() {
        pushFragment(createSwitchTargetFragment());
    }

    @Override
    public void showCarrierInfo(LGCarrierQueryResult result) {
        // Checked before super.showCarrierInfo, so on a redirect neither the carrier info is shown
        // nor the "phone_switch_login" event is reported.
        if (redirectIfLoggedIn(result)) {
            Logger.debug("", "the phone has login,direct jump to normal login");
            return;
        }

        super.showCarrierInfo(result);
        Map<String, String> map = new HashMap<>();
        map.put("launch_show", "phone_switch_login");
        AnalyticsReporter.report(map);
    }

    @Override
    public void finishWithError(String tips, String errCode) {
        pushFragment(createSwitchTargetFragment());
    }

    @Override
    public void onLoginFailed(String action, String msg) {
        addFragment(createSwitchTargetFragment());
    }

    @Override
    public void onCloseClicked() {
        // Reports the CANCEL_SWITCH action value instead of navigating to a fallback page.
        finishSwitchAccount(SwitchAction.CANCEL_SWITCH.getValue());
    }

    public final Fragment createSwitchTargetFragment() {
        // Passes this fragment's arguments, including the visitor-limit flag, to the normal switch
        // page.
        return FragmentUtils.attachArguments(NormalSwitchFragment.newInstance(),
                getArguments());
    }

    public final boolean isFromVisitorLimit() {
        // A missing arguments bundle and a missing key both read as false.
        if (getArguments() != null) {
            return getArguments().getBoolean("key_from_visitor_limit", false);
        }

        return false;
    }

    @Override
    public String getOtherWayKey() {
        return isFromVisitorLimit() ? "lg_login_switch_other_account_from_visitor_limit" : "lg_login_switch_other_account";
    }

    @Override
    public void onOtherWayLoginClick() {
        super.onOtherWayLoginClick();
        addFragment(createSwitchTargetFragment());
    }

    // Jumps straight to the normal switch page when the carrier phone is the one already logged in
    public final boolean redirectIfLoggedIn(LGCarrierQueryResult result) {
        // result must not be null. A match needs a user, a loginType of the cloud-phone or phone
        // type, and a mobile equal to the carrier number. Because TextUtils.equals treats two
        // nulls as equal, a null carrier phone with a null user mobile also matches. Example: a
        // phone-type user whose mobile equals result.getPhone() pushes the switch page and returns
        // true. A user of another login type with the same number returns false, and the one-key
        // screen is shown.
        User user = AccountManager.getInstance().getUser();
        if (user != null
                && (TextUtils.equals(user.loginType, LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue())
                || TextUtils.equals(user.loginType, LoginConstants.LoginType.LOGIN_TYPE_PHONE.getValue()))
                && TextUtils.equals(result.getPhone(), user.mobile)) {
            pushFragment(createSwitchTargetFragment());
            return true;
        }

        return false;
    }
}
