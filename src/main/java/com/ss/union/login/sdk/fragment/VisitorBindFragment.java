/*
 * Offers a guest three ways to bind the account: bindToutiao, bindDouyin and smsBind, each
 * reachable from both an icon and its label. The screen also has links to the user agreement and
 * privacy terms, and a close button. onActivityCreated stores the host activity and creates the
 * LoginSession that both authorize flows pass to helper.bind, so both values must be set before
 * those flows run. On success, each authorize call returns a code, which is bound together with
 * the current user id and the matching login type. On failure, the error is shown and a bind_fail
 * event is reported. smsBind instead pushes LGLoginBySmsCodeFragment with action_type_bind. Close
 * and back both end in cancelBind, which reports failure code -1004 through onBindFail.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sdk.union.core.common.util.LoginSession;
import sdk.union.core.common.util.ResourceHelper;
import light.game.sdk.common.util.KeyboardHelper;
import light.game.sdk.login.core.AgreementUrls;
import light.game.sdk.login.core.event.AnalyticsLogger;
import sdk.union.core.feature.account.event.FragmentBuilder;
import sdk.union.core.feature.account.model.LoginConstants;
import union.sdk.core.feature.account.manager.AccountManager;
import sdk.union.core.service.douyin.DouyinAuthManager;

public class VisitorBindFragment extends AbsMobileFragment implements KeyboardHelper.KeyboardVisibilityCallback {
    public ImageView closeButton;
    public ImageView ttBindButton;
    public ImageView dyBindButton;
    public ImageView smsBindButton;
    public TextView ttBindText;
    public TextView dyBindText;
    public TextView smsBindText;
    public TextView userAgreementText;
    public TextView userServiceText;
    /**
     * Created only after an activity is known; it is handed to helper.bind on each successful
     * authorization.
     */
    public LoginSession loginHelper;

    @Override
    public boolean onBackPressed() {
        // Back goes through cancelBind, so it logs the close event and reports -1004 just as the
        // close button does, then returns true to mark the press as handled.
        cancelBind();
        return true;
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // With no activity, neither loginHelper nor the window_show event is set up.
        if (activity == null) {
            return;
        }
        loginHelper =  new LoginSession(this);
        // Logged here rather than in onCreate, so it fires only once an activity is attached.
        logClick("window_show", "bind_account");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "lg_tt_ss_bind_account_layout"), container, false);
        closeButton = (ImageView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "btn_close"));

        ttBindButton = (ImageView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "tt_bind_btn"));
        dyBindButton = (ImageView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "dy_bind_btn"));
        smsBindButton = (ImageView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "sms_bind_btn"));

        ttBindText = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "tt_bind_tv"));
        dyBindText = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "dy_bind_tv"));
        smsBindText = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "sms_bind_tv"));

        userAgreementText = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "btn_user_agreement"));//用户协议
        userServiceText = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "btn_user_service"));//隐私条款
        underlineText(userAgreementText);
        underlineText(userServiceText);
        setupListeners();
        return view;
    }

    public final void smsBind() {
        logDebug("smsBind()");

        logClick("click_bind", "APP_CLOUD_MOBILE");
        FragmentBuilder.Builder builder = FragmentBuilder.builder(LGLoginBySmsCodeFragment.class);
        // Index 1 with action_type_bind; SwitchSmsLoginFragment opens the same fragment class with
        // index 8 and its own action type.
        builder.put("index", 1);
        builder.put("action_type", "action_type_bind");
        pushFragment(builder.build());
    }

    public final void cancelBind() {
        logClick("click_button", "close_bind_account_window");
        // Reports code -1004 with a cancel-binding message and no extra data; the close button and
        // the back key both reach this.
        onBindFail(-1004, "取消绑定", null);
    }


    private void bindDouyin() {
        logClick("click_bind", "DOUYIN_AUTH");
        // bindToutiao uses the same listener shape; only the login type and the last reportEvent
        // value differ, 2 here and 1 there.
        DouyinAuthManager.getInstance().authorizeDouyin(activity, new DouyinAuthManager.DouyinAuthListener() {
            @Override
            public void onSuccess(String code) {
                // The user id is read when the callback runs, not when the button was clicked, and
                // is bound together with the returned code.
                helper.bind(loginHelper, LoginConstants.LoginType.LOGIN_TYPE_DY, AccountManager.getInstance().getUserId(), code);
            }

            @Override
            public void onFail(int errorCode, String message) {
                // A failed authorization is both shown to the user and reported, and helper.bind
                // is never called.
                showError(errorCode, message);
                reportEvent("bind_fail", errorCode, LoginConstants.LoginType.LOGIN_TYPE_DY, 2L);
            }
        });
    }

    public final void underlineText(TextView textView) {
        // setFlags replaces every paint flag with the underline flag alone, which is why
        // anti-aliasing is switched back on in the next line.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * Host activity, assigned in onActivityCreated and passed to both authorize calls.
     */
    public Activity activity;

    public final void setupListeners() {

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelBind();
            }
        });

        ttBindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bindToutiao();
            }
        });
        dyBindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bindDouyin();
            }
        });
        smsBindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                smsBind();
            }
        });


        // The labels get the same handlers as the icons, so tapping either one starts the same
        // flow.
        ttBindText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bindToutiao();
            }
        });
        dyBindText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bindDouyin();
            }
        });
        smsBindText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                smsBind();
            }
        });


        userAgreementText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both links log with the extra values 0 and 3 and open the page with 7; only the
                // event name, the URL and the title string differ.
                AnalyticsLogger.logEvent("Light_GAME", "click_button", "user_agreement", 0, 3L);
                openBrowser(AgreementUrls.getUserAgreementUrl(),
                        getString(ResourceHelper.getInstance().getIdentifier("string", "tt_ss_user_agreement")),
                        7);
            }
        });

        userServiceText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent("Light_GAME", "click_button", "phone_privacy", 0, 3L);
                openBrowser(AgreementUrls.getUserServiceUrl(),
                        getString(ResourceHelper.getInstance().getIdentifier("string", "tt_ss_user_service_term")),
                        7);
            }
        });
    }

    public final void bindToutiao() {
        logClick("click_bind", "TOUTIAO_AUTH");
        DouyinAuthManager.getInstance().authorizeToutiao(activity, new DouyinAuthManager.DouyinAuthListener() {

            @Override
            public void onSuccess(String code) {
                helper.bind(loginHelper, LoginConstants.LoginType.LOGIN_TYPE_TT, AccountManager.getInstance().getUserId(), code);
            }

            @Override
            public void onFail(int errorCode, String message) {
                showError(errorCode, message);
                // Reports 1 as the last value on this path, against 2 in bindDouyin, so the two
                // failures can be told apart.
                reportEvent("bind_fail", errorCode, LoginConstants.LoginType.LOGIN_TYPE_TT, 1L);
            }
        });
    }

    public final void logClick(String category, String name) {
        // Every event sent through this helper uses Light_GAME as the first argument; the link
        // clicks call logEvent directly because they add two extra values.
        AnalyticsLogger.logEvent("Light_GAME", category, name);
    }

}
