/*
 * Shows a screen that confirms an SMS-login account switch for one mobile number. onCreate reads
 * the number and action type from the arguments, onCreateView inflates the layout and fills the
 * phone label, and setupListeners wires the two buttons. The login button looks up a stored value
 * keyed by that number; when one is found, it records that value as the current mobile and starts
 * an auto-login with the account manager's token, its open id and the device id. The modify button
 * opens LGLoginBySmsCodeFragment instead and passes the same action type along.
 */
package com.ss.union.login.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.applog.AppLog;

import sdk.union.core.common.util.ResourceHelper;
import union.sdk.core.common.util.TextUtils2;
import light.game.sdk.common.util.KeyboardHelper;
import sdk.union.core.feature.account.presenter.LoginPresenter;
import light.game.sdk.login.core.event.AnalyticsLogger;
import sdk.union.core.feature.account.event.FragmentBuilder;
import union.sdk.core.feature.account.manager.AccountManager;
import sdk.union.core.base.sms.FunnelTracker;

public class SwitchSmsLoginFragment extends AbsMobileFragment implements KeyboardHelper.KeyboardVisibilityCallback {
    public TextView loginButton;
    public TextView modifyButton;
    public TextView phoneText;
    /**
     * Number taken from the arguments and left null when there are none; it is both the label text
     * and the preference key read in the login click handler.
     */
    public String mobile;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mobile = args.getString("mobile", "");
            // Falls back to action_type_switch when the argument is absent; the modify handler
            // passes this value on unchanged.
            actionType = args.getString("action_type", "action_type_switch");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true without doing anything else, so back presses count as handled while this
        // screen is shown.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                ResourceHelper.getInstance().getIdentifier("layout", "lg_tt_ss_switch_sms_login_layout"),
                container, false);
        loginButton = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "btn_login"));
        modifyButton = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "tv_modify"));
        phoneText = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "phone"));
        // When the number is null or empty, the label keeps the text from the layout.
        if (!TextUtils2.isEmpty(mobile)) {
            phoneText.setText(mobile);
        }
        setupListeners();
        return view;
    }

    public final void setupListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The stored account is looked up by the mobile number
                String mobile = AccountManager.getInstance().getPreferences().getString(SwitchSmsLoginFragment.this.mobile, "");
                // An empty lookup result skips the login, but the funnel tracking call below still
                // runs on every click.
                if (!TextUtils2.isEmpty(mobile)){
                    AccountManager.getInstance().setCurrentMobile(mobile);
                    AnalyticsLogger.logEvent("Light_GAME", "new_auto_login", "APP_CLOUD_MOBILE");
                    LoginPresenter.autoLogin(getActivity().getApplicationContext(), SwitchSmsLoginFragment.this.presenter, AccountManager.getInstance().getAccessToken(), AccountManager.getInstance().getOpenId(), AppLog.getDid());
                }
                FunnelTracker.trackSwitchSmsLogin();
            }
        });
        modifyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentBuilder.Builder builder = FragmentBuilder.builder(LGLoginBySmsCodeFragment.class);
                // Index 8 differs from the 1 that VisitorBindFragment.smsBind passes to the same
                // fragment class.
                builder.put("index", 8);
                builder.put("action_type", actionType);
                pushFragment(builder.build());
            }
        });
    }
}
