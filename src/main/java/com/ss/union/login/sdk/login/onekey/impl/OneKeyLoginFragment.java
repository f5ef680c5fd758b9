/*
 * Login variant of the one-key phone screen. The factory marks it "action_type_login" and the
 * getters supply login string keys. Timeout, error, failed-login and other-way paths all fall back
 * to a fresh normal login page. Unlike the bind and switch variants, that fallback page gets no
 * arguments copied from this fragment.
 */
package com.ss.union.login.sdk.login.onekey.impl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ss.union.login.sdk.login.normal.impl.NormalLoginFragment;
import com.ss.union.login.sdk.login.onekey.OneKeyBaseFragment;
import com.ss.union.login.sdk.model.LGCarrierQueryResult;

import sdk.shared.core.login.module.data.model.report.AnalyticsReporter;
import sdk.union.core.feature.account.event.FragmentBuilder;

import java.util.HashMap;
import java.util.Map;

public class OneKeyLoginFragment extends OneKeyBaseFragment {
    public static Fragment newLoginInstance() {
        FragmentBuilder.Builder builder = FragmentBuilder.newBuilder(OneKeyLoginFragment.class);
        builder.addParam("action_type", "action_type_login");
        return builder.build();
    }

    @Override
    public void onAuthTimeout() {
        // A new NormalLoginFragment each time, with no arguments attached, so nothing from this
        // screen is passed on.
        pushFragment(NormalLoginFragment.newInstance());
    }

    @Override
    public void showCarrierInfo(LGCarrierQueryResult result) {
        super.showCarrierInfo(result);
        Map<String, String> map = new HashMap<>();
        // Analytics tag for the login variant of the carrier-info display.
        map.put("launch_show", "phone_click_login");
        AnalyticsReporter.report(map);
    }

    @Override
    public void finishWithError(String tips, String errCode) {
        pushFragment(NormalLoginFragment.newInstance());
    }

    @Override
    public void onLoginFailed(String action, String msg) {
        addFragment(NormalLoginFragment.newInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCloseClicked() {
        // Closing ends the whole login with a cancel message rather than showing the fallback
        // page.
        finishLogin("用户取消登录");
    }

    @Override
    public void onOtherWayLoginClick() {
        super.onOtherWayLoginClick();
        addFragment(NormalLoginFragment.newInstance());
    }

    @Override
    public String getTitleKey() {
        return "lg_login_area_login_game";
    }

    @Override
    public String getOneKeyButtonKey() {
        return "lg_login_onekey_login_phone";
    }

    @Override
    public String getOtherWayKey() {
        return "lg_login_other_way";
    }
}
