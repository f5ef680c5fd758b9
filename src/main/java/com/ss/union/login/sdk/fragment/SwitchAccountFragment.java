/*
 * Presents the switch-account screen with TOUTIAO_AUTH, DOUYIN_AUTH and SMS login, agreement and
 * service links, and a close button that ends the host activity with a cancel result. Each
 * method's text view and icon view share the same handler. The two auth flows get an access code
 * from DouyinAuthManager and pass it to helper.login with presenter as the handler, creating a
 * LoginPresenter first if helper is null. The SMS flow pushes SwitchSmsLoginFragment when a
 * remembered mobile with a stored value exists, and LGLoginBySmsCodeFragment otherwise. The
 * activity field set in onActivityCreated is the one that the auth calls and cancelSwitch use.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import union.sdk.core.common.util.KeyboardWatcher;
import sdk.union.core.common.util.ResourceHelper;
import union.sdk.core.common.util.TextUtils2;
import union.sdk.core.feature.account.manager.AccountManager;
import sdk.union.core.service.douyin.DouyinAuthManager;
import union.sdk.core.login.base.LoginUrls;
import light.game.sdk.login.core.result.SwitchAction;
import light.game.sdk.login.core.event.AnalyticsLogger;
import sdk.union.core.feature.account.event.FragmentBuilder;
import sdk.union.core.feature.account.model.LoginConstants;
import sdk.union.core.feature.account.presenter.LoginPresenter;

public class SwitchAccountFragment extends AbsMobileFragment implements KeyboardWatcher.KeyboardVisibilityCallback {

    public TextView userAgreementView;
    public TextView userServiceView;
    public TextView smsLoginView;
    public TextView toutiaoAuthView;
    public TextView douyinAuthView;
    public ImageView closeView;
    public ImageView smsLoginIconView;
    public ImageView toutiaoAuthIconView;
    public ImageView douyinAuthIconView;
    /**
     * Assigned in onActivityCreated; the auth calls and cancelSwitch read it, so they depend on
     * that callback having run.
     */
    public Activity activity;

    public boolean isCancelable() {
        return true;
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
            // action_type key it becomes action_type_switch.
            this.actionType = bundle.getString("action_type", "action_type_switch");
        }
        // Reported on every onCreate with no device-id check, unlike LoginSelectFragment, which
        // may defer the same event.
        AnalyticsLogger.report("Light_GAME", "window_show", "switch_account");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are resolved by name, so every name below must exist in the
        // resources or the listener setup in setupListeners would throw on a null view.
        View view = inflater.inflate(ResourceHelper.getInstance().getResourceId("layout", "lg_tt_ss_switch_account_layout"), container, false);

        this.closeView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "btn_close"));
        this.smsLoginIconView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "sms_login_btn_iv"));
        this.toutiaoAuthIconView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "tt_login_btn_iv"));
        this.douyinAuthIconView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "dy_login_btn_iv"));
        this.toutiaoAuthView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "tt_login_btn"));
        this.douyinAuthView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "dy_login_btn"));
        this.smsLoginView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "sms_login_btn"));
        this.userAgreementView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "btn_user_agreement"));
        this.userServiceView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "btn_user_service"));
        //下划线
        underlineText(userAgreementView);
        underlineText(userServiceView);
        setupListeners();
        return view;
    }

    public final void setupListeners() {
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.report("Light_GAME", "click_button", "close_switch_account_window");
                SwitchAccountFragment.this.cancelSwitch();
            }
        });
        this.toutiaoAuthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToutiaoAuth();
            }
        });
        this.toutiaoAuthIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToutiaoAuth();
            }
        });
        this.douyinAuthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchAccountFragment.this.startDouyinAuth();
            }
        });
        this.douyinAuthIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchAccountFragment.this.startDouyinAuth();
            }
        });
        this.smsLoginIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchAccountFragment.this.openSmsLogin();
            }
        });
        this.smsLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchAccountFragment.this.openSmsLogin();
            }
        });
        this.userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.report("Light_GAME", "click_button", "user_agreement", 0, 2L);
                // The agreement link passes 5 as the last openBrowser argument, while the service
                // link below passes 1.
                SwitchAccountFragment.this.openBrowser(LoginUrls.userAgreementUrl(), SwitchAccountFragment.this.getString(ResourceHelper.getInstance().getResourceId("string", "tt_ss_user_agreement")), 5);
            }
        });
        this.userServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.report("Light_GAME", "click_button", "phone_privacy", 0, 2L);
                SwitchAccountFragment.this.openBrowser(LoginUrls.userServiceUrl(), SwitchAccountFragment.this.getString(ResourceHelper.getInstance().getResourceId("string", "tt_ss_user_service_term")), 1);
            }
        });
    }

    public final void startToutiaoAuth() {
        AnalyticsLogger.report("Light_GAME", "switch_account", "TOUTIAO_AUTH");
        DouyinAuthManager.getInstance().authorizeToutiao(activity, new DouyinAuthManager.DouyinAuthListener() {
            @Override
            public void onSuccess(String accessCode) {
                // The helper is created lazily on the first successful auth and then reused by
                // both the TOUTIAO_AUTH and DOUYIN_AUTH paths.
                if (helper == null) {
                    helper = new LoginPresenter(getActivity());
                }
                helper.login(presenter, accessCode, LoginConstants.LoginType.LOGIN_TYPE_TT);
            }

            @Override
            public void onFailure(int code, String msg) {
                showError(code, msg);
                // Failures are reported as switch_fail rather than login_fail, with 1L for
                // TOUTIAO_AUTH and 2L for DOUYIN_AUTH.
                AnalyticsLogger.report("Light_GAME", "switch_fail", "TOUTIAO_AUTH", "manual", code, 1L);
            }
        });
    }

    /**
     * setFlags leaves UNDERLINE_TEXT_FLAG as the only flag and clears anti-aliasing, so
     * anti-aliasing is turned back on afterwards.
     */
    public final void underlineText(TextView textView) {
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    private void startDouyinAuth() {
        AnalyticsLogger.report("Light_GAME", "switch_account", "DOUYIN_AUTH");
        DouyinAuthManager.getInstance().authorizeDouyin(activity, new DouyinAuthManager.DouyinAuthListener() {
            @Override
            public void onSuccess(String accessCode) {
                if (helper == null) {
                    helper = new LoginPresenter(getActivity());
                }
                helper.login(presenter, accessCode, LoginConstants.LoginType.LOGIN_TYPE_DY);
            }

            @Override
            public void onFailure(int code, String msg) {
                showError(code, msg);
                AnalyticsLogger.report("Light_GAME", "switch_fail", "DOUYIN_AUTH", "manual", code, 2L);
            }
        });
    }

    public final void openSmsLogin() {
        AnalyticsLogger.report("Light_GAME", "switch_account", "APP_CLOUD_MOBILE");
        // The stored value is read from the preferences under the mobile itself as key, and only
        // when the mobile is non-empty; a missing entry reads as an empty string.
        boolean remember = AccountManager.getInstance().isRemembered();
        String mobile = AccountManager.getInstance().getRememberedMobile();
        String password = null;
        if (!TextUtils2.isEmpty(mobile)) {
            password = AccountManager.getInstance().getPreferences().getString(mobile, "");
        }

        // All three conditions must hold. Example: remember is true and a mobile is stored, but
        // getString returns empty, so password is empty and the else branch opens
        // LGLoginBySmsCodeFragment.
        if (remember && !TextUtils2.isEmpty(mobile) && !TextUtils2.isEmpty(password)) {
            logDebug("smsLogin() switch remember login mobile:" + mobile);
            FragmentBuilder.Builder builder = FragmentBuilder.builder(SwitchSmsLoginFragment.class);
            builder.put("index", 5);
            builder.put("action_type", actionType);
            // Only this branch passes the mobile on to the next fragment.
            builder.put("mobile", mobile);
            this.pushFragment(builder.build());
        } else {
            logDebug("smsLogin() switch sms login");
            //跳转
            FragmentBuilder.Builder builder = FragmentBuilder.builder(LGLoginBySmsCodeFragment.class);
            builder.put("index", 5);
            builder.put("action_type", actionType);
            this.pushFragment(builder.build());
        }
    }

    public final void cancelSwitch() {
        // Returns early when the activity is already finishing, so a second close tap does not
        // overwrite the result that was already set.
        if (activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("error_code", SwitchAction.CANCEL_SWITCH.getCode());
        intent.putExtra("error_msg", SwitchAction.CANCEL_SWITCH.getMessage());
        intent.putExtra("result_code", "switch_account");
        // The cancel is carried by the error_code, error_msg and result_code extras from
        // SwitchAction.CANCEL_SWITCH, while the result code itself is RESULT_OK.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
