/*
 * Base screen for a mobile login flow hosted in MobileActivity: it turns the results that arrive
 * in handleMsg into captcha dialogs, toasts, analytics reports, page changes, or a result Intent
 * that closes the host activity. onCreate builds a LoginSession around this fragment and a
 * LoginPresenter, and each helper call receives that session, so both sit under one screen. The
 * actionType field (switch, login or bind) decides which success or failure path a message takes.
 * Success paths save the user through AccountManager and may show a real-name dialog or tips
 * before completeLogin sets RESULT_OK and finishes the activity.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ss.union.gamecommon.app.AbsFragment;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.model.User;

import sdk.union.core.common.util.ResourceHelper;
import union.sdk.core.common.util.TextUtils2;
import lib.game.core.common.util.DisplayUtils;
import sdk.union.core.common.util.LoginSession;
import lib.union.core.config.base.SdkConfig;
import sdk.union.core.feature.account.presenter.LoginPresenter;
import sdk.union.core.feature.account.event.FragmentBuilder;
import light.game.sdk.login.core.event.AnalyticsLogger;
import sdk.core.modules.login.mobile.support.ThemeResolver;
import sdk.core.modules.login.mobile.event.LoginError;
import sdk.union.core.feature.account.model.LoginConstants;
import sdk.union.core.feature.account.model.LoginConstants.LoginType;
import sdk.core.modules.login.mobile.event.LoginFailure;
import sdk.core.modules.login.mobile.event.BindEvent;
import sdk.core.modules.login.mobile.event.BindResult;
import sdk.core.modules.login.mobile.event.CaptchaEvent;
import sdk.core.modules.login.mobile.event.CaptchaResult;
import sdk.core.modules.login.mobile.notice.tips.check.AuthUtils;
import sdk.core.modules.login.mobile.notice.tips.callback.ActionCallback;
import lib.game.core.main.account.manager.dialog.DialogUtils;
import union.sdk.core.feature.account.manager.AccountManager;
import lib.game.sdk.ui.widget.dialog.LoginDialogs;
import sdk.core.modules.account.dialog.common.config.RealNameDialogConfig;
import sdk.core.modules.account.dialog.common.listener.RealNameDialogListener;
import sdk.union.core.base.sms.FunnelTracker;
import sdk.core.modules.account.flow.LoginHelper;
import sdk.core.modules.account.flow.FlowReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * Subclasses supply the layout and set actionType. The class acts as a global layout listener for
 * keyboard height, but moves nothing until a subclass returns a container from getLayoutContainer.
 */
public abstract class AbsMobileFragment extends AbsFragment implements ViewTreeObserver.OnGlobalLayoutListener, LoginSession.KeyboardVisibilityCallback {
    /**
     * Built in onCreate with this fragment and handed to every helper call as its session.
     */
    public LoginSession presenter;
    /**
     * Compared against the ACTION_TYPE_ constants in handleMsg. When it is null or matches none of
     * them, the login and switch branches are skipped and getActionTypeCode reports 1.
     */
    public String actionType;
    public LoginPresenter helper;
    /**
     * Read from the "index" argument and used by onBackClick. At 0 or below, pressing back only
     * hides the keyboard.
     */
    public int pageIndex;

	/**
	 * Bottom margin last applied by updateKeyboardOffset, kept so an unchanged height causes no
	 * new layout pass.
	 */
	public int keyboardOffset;
    /**
     * A single captcha dialog is reused across calls. dismissCaptchaDialog clears it so the next
     * showCaptcha builds a new one.
     */
    public InputCaptchaFragment captchaFragment;
    /**
     * Created on first use in showLoadingDialog and dropped in onDestroyView, so a recreated view
     * gets a dialog tied to the current activity.
     */
    public ProgressDialog loadingDialog;
    // 记录手机号
    public String phoneNumber;
    public View rootView;
    public View titleBar;
    public TextView titleView;
    public View backView;
    public View topLayout;
    public SharedPreferences prefs;
    /**
     * Theme currently applied. It starts false, so onResume calls applyTheme only when
     * AccountManager reports dark mode or the mode has changed since the last resume.
     */
    public boolean darkMode;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		// Every lifecycle override here catches any Throwable and finishes the host activity
		// instead of letting the login screen crash.
		try {
			super.onCreate(savedInstanceState);
			Bundle arguments = getArguments();
			if (arguments != null) {
				// A missing "index" argument leaves pageIndex at 0, which turns off back
				// navigation.
				pageIndex = arguments.getInt("index", 0);
			}
			prefs = SdkConfig.getInstance().getPrefs();
			presenter = new LoginSession(this);
			helper = new LoginPresenter(getActivity());
		} catch (Throwable e) {
			finishSafely();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			super.onViewCreated(view, savedInstanceState);
			if (view != null) {
				// Views are found by resource name through ResourceHelper, and any of them may
				// come back null, so applyTheme and onActivityCreated check each one before use.
				rootView = view.findViewById(ResourceHelper.getInstance().getResId("", "root_view"));
				titleBar = view.findViewById(ResourceHelper.getInstance().getResId("", "lg_title_bar"));
				titleView = (TextView) view.findViewById(ResourceHelper.getInstance().getResId("", "title"));
				backView = view.findViewById(ResourceHelper.getInstance().getResId("", ""));
				topLayout = view.findViewById(ResourceHelper.getInstance().getResId("", "ll_top"));
			}
		} catch (Throwable e) {
			finishSafely();
		}
	}

	@Override
	public void onResume() {
		try {
			super.onResume();
			//主题初始化 APP
			boolean darkMode = AccountManager.getInstance().isDarkMode();
			// The theme is reapplied only on a change, so returning to the screen in the same mode
			// does no work.
			if (this.darkMode != darkMode) {
				this.darkMode = darkMode;
				applyTheme();
			}
		} catch (Throwable e) {
			finishSafely();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			super.onActivityCreated(savedInstanceState);
			// onActivityCreated runs after onViewCreated, so backView is already looked up here.
			// If the lookup failed, the page has no back handler.
			if (backView != null) {
				backView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackClick();
					}
				});
			}
		} catch (Throwable e) {
			finishSafely();
		}
	}

	@Override
	public void onDestroyView() {
		try {
			// Clearing the flag makes the next onResume theme the new view again when dark mode is
			// on.
			darkMode = false;
			dismissLoadingDialog();
			// Dismissing alone would keep a dialog bound to a window that is going away. Clearing
			// the reference forces the next call to create a fresh one.
			loadingDialog = null;
			super.onDestroyView();
		} catch (Throwable e) {
			finishSafely();
		}
	}

	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
		} catch (Throwable e) {
			finishSafely();
		}
	}

    /**
     * Hides the activity's whole content view while keeping its window, so a dialog or tip drawn
     * over it appears alone. It does nothing when the activity is gone, finishing, or has no
     * window or content view.
     */
    public void hideContentView() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        View contentView = window.getDecorView().findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        contentView.setVisibility(View.GONE);
    }

    public static void showToast(Activity activity, int errorCode, String msg) {
        showToastWithCode(activity, errorCode, msg, Gravity.CENTER);
    }

    /**
     * With an empty message, the toast text is the string resource DialogUtils maps to the code,
     * followed by the code in parentheses. For example, code 1203 shows that text plus "(1203)".
     * This fallback calls activity.getResources(), so activity must be non-null there.
     */
    public static void showToastWithCode(Activity activity, int errorCode, String msg, int gravity) {
        if (!TextUtils.isEmpty(msg)) {
            DisplayUtils.showToast(activity, msg, gravity);
        } else {
            msg = activity.getResources().getString(DialogUtils.getErrorStringRes(errorCode)) + "(" + errorCode + ")";
            DisplayUtils.showToast(activity, msg, gravity);
        }
    }

    /**
     * 显示加载中的对话框
     */
    public ProgressDialog showLoadingDialog() {
        try {
            // Created lazily and made non-cancelable by both outside touch and the back key, so
            // only dismissLoadingDialog can close it.
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.createLoadingDialog(getActivity(), AccountManager.getInstance().isDarkMode());
                loadingDialog.setCanceledOnTouchOutside(false); // 触摸屏幕
                loadingDialog.setCancelable(false);//点击返回键
            }
            // A dialog that is already visible is left alone, so repeated calls do not restart the
            // spinner.
            if (!loadingDialog.isShowing()) {

                loadingDialog.show();
                // The custom layout is set after show(), and the spinner view is then looked up in
                // the dialog's decor view.
                loadingDialog.setContentView(ResourceHelper.getInstance().getResId("layout", "lg_base_dialog_loading"));

                View progressBar = loadingDialog.getWindow().getDecorView().findViewById(ResourceHelper.getInstance().getResId("", "lg_loading_iv"));
                // Rotates the spinner about its own center from 0 to 359 degrees once a second,
                // forever and at constant speed. Stopping at 359 keeps the last frame from
                // matching the first at each repeat.
                RotateAnimation rotateAnimation = new RotateAnimation(
                        0,
                        359,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5F,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5F);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(1000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setStartOffset(10);
                progressBar.startAnimation(rotateAnimation);
            }
        } catch (Throwable e) {
        }
        return loadingDialog;
    }

    /**
     * 网络请求结束时关闭loading
     */
    public void dismissLoadingDialog() {
        try {
            // Safe to call at any time: a missing or hidden dialog is simply skipped.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        } catch (Throwable e) {
        }
    }

    public void showError(int errorCode, String msg) {
        showToast(getActivity(), errorCode, msg);
    }

    // 处理网络请求的响应事件
    @Override
    public void handleMsg(Message msg) {
        // Messages are dropped without a word when the view is not created, obj is null or no
        // activity is attached. In those cases a visible loading dialog also stays up.
        if (!isViewCreated()) {
            return;
        }
        if (msg.obj == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        logDebug("handleMsg() msg.what:" + msg.what + ",msg.obj:" + msg.obj);
        // Each message that passes the guards ends the loading state, whatever its kind.
        dismissLoadingDialog();

        switch (msg.what) {

            // In what-11 messages, the runtime type of obj picks the failure handler. Only the
            // first matching instanceof runs, and other types are ignored.
            case 11:
                if (msg.obj instanceof CaptchaResult) {
                    CaptchaResult captchaResult = (CaptchaResult) msg.obj;
                    // Only captcha errors act here. A captcha image takes priority over the
                    // separate verification hook.
                    if (captchaResult.isCaptchaError()) {
                        if (captchaResult.shouldShowCaptcha()) {
                            showCaptcha(captchaResult);
                        } else if (captchaResult.shouldVerify()) {
                            onCaptchaRequired(captchaResult);
                        }
                    }

                } else if (msg.obj instanceof LoginFailure) {
                    LoginFailure event = (LoginFailure) msg.obj;
                    // A bind action with a LoginFailure gets no analytics report here, only the
                    // toast and log below.
                    if (ACTION_TYPE_SWITCH.equals(actionType)) {
                        onSwitchFail(event);
                    } else if (ACTION_TYPE_LOGIN.equals(actionType)) {
                        onLoginFail(event);
                    }
                    showError(event.errorCode, event.errorMsg);
                    FunnelTracker.log("LightGameLog", "handleMsg() login fail, error:" + event.errorCode + ",msg:" + event.errorMsg);
                } else if (msg.obj instanceof LoginError) {
                    LoginError event = (LoginError) msg.obj;
                    // A LoginError always reports switch_fail under APP_CLOUD_MOBILE, whatever the
                    // action type, and then replaces the page with SwitchAccountFragment.
                    AnalyticsLogger.report("Light_GAME", "switch_fail", "APP_CLOUD_MOBILE", "manual", event.errorCode, 6L, event.extra);
                    showError(event.errorCode, event.errorMsg);
                    switchFragment(FragmentBuilder.from(SwitchAccountFragment.class).build());

                } else if (msg.obj instanceof BindResult) {
                    BindResult event = (BindResult) msg.obj;
                    onBindFail(event.errorCode, event.errorMsg, event.loginType);
                }
                break;

            // In what-10 messages the same payload types lead to success handling instead.
            case 10:
                if (msg.obj instanceof BindEvent) {
                    BindEvent event = (BindEvent) msg.obj;
                    // A bind sends the ticket together with the stored visitor token. Every other
                    // action type signs in by phone with the ticket alone.
                    if (ACTION_TYPE_BIND.equals(actionType)) {
                        logDebug("handleMsg() visitorBind");
                        helper.visitorBind(presenter, event.params, AccountManager.getInstance().getVisitorToken(), event.ticket);
                    } else {
                        helper.login(presenter, event.ticket, LoginType.LOGIN_TYPE_PHONE);
                        FunnelTracker.onMobileLogin();
                    }
                } else if (msg.obj instanceof LoginFailure) {
                    // In this branch the LoginFailure object supplies the user and login type for
                    // the success report and result.
                    LoginFailure event = (LoginFailure) msg.obj;
                    if (ACTION_TYPE_SWITCH.equals(actionType)) {
                        reportSwitchSuccess(event.loginType);
                        onLoginSuccess(event.user, "switch_account");
                    } else if (ACTION_TYPE_LOGIN.equals(actionType)) { //登录
                        reportLoginSuccess(event.loginType);
                        onLoginSuccess(event.user, "login");
                    }
                } else if (msg.obj instanceof LoginError) {
                    LoginError event = (LoginError) msg.obj;
                    // Reported under fixed auth names picked by actionType, not by the event's own
                    // login type.
                    reportActionSuccess();
                    if (ACTION_TYPE_SWITCH.equals(actionType)) {
                        onLoginSuccess(event.user, "switch_account");
                    } else if (ACTION_TYPE_LOGIN.equals(actionType)) { //登录
                        onLoginSuccess(event.user, "login");
                    }
                    logDebug("handleMsg() auto login suc");
                } else if (msg.obj instanceof CaptchaEvent) {
                    // A new captcha image is applied only while the dialog exists, and the error
                    // text is cleared.
                    if (captchaFragment != null) {
                        captchaFragment.refreshCaptcha(((CaptchaEvent) msg.obj).captchaData, "");
                    }
                } else if (msg.obj instanceof BindResult) { //游客绑定成功
                    // Bind success always reports error code 0.
                    onBindSuccess(0, "", (BindResult) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    public void logDebug(String msg) {
        FunnelTracker.logWithPrefix("LightGameLog", "fun_account 帐号", msg);
    }

    /**
     * The keyboard is hidden first. If backView is null, hideKeyboard throws, the catch prints it,
     * and navigation is skipped. When pageIndex is above 0, the page class MobileActivity maps to
     * that index replaces this one.
     */
    public void onBackClick() {
        try {
			hideKeyboard(backView);
			if (pageIndex > 0) {
				Class<?> fragmentClass = MobileActivity.getFragmentClass(pageIndex);
				if (fragmentClass != null) {
					switchFragment(FragmentBuilder.from(fragmentClass).build());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Estimates keyboard height as the root view height minus the bottom of the visible frame. For
     * example, a root of 2000 px with a visible bottom at 1200 gives 800, which becomes the
     * container's bottom margin. With the keyboard hidden the result is 0, or the height of
     * whatever still covers the bottom edge.
     */
    @Override
    public void onGlobalLayout() {
        if (getActivity() == null) {
            return;
        }
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();

        //If keyboard size is 0, it means it wasn't pushed up window
        int usableHeightNow = screenHeight - r.bottom;
        // The default getLayoutContainer returns null, which makes this call do nothing unless a
        // subclass overrides it.
        updateKeyboardOffset(usableHeightNow, getLayoutContainer());
    }


    /**
     * Each base resource is passed through ThemeResolver.resolve with the current darkMode to get
     * the light or dark variant. Missing views are skipped, and onThemeChanged lets subclasses
     * restyle their own views.
     */
    private void applyTheme() {
        Resources res = getResources();

        if (rootView != null) {
            rootView.setBackgroundResource(ThemeResolver.resolve(ResourceHelper.getInstance().getResId("color", "login_mask_bg"), darkMode));
        }

        if (titleBar != null) {
            titleBar.setBackgroundResource(ThemeResolver.resolve(ResourceHelper.getInstance().getResId("drawable", "bg_titlebar"), darkMode));
        }

        if (titleView != null) {
            titleView.setTextColor(res.getColor(ThemeResolver.resolve(ResourceHelper.getInstance().getResId("color", "title_text_color"), darkMode)));
        }

        onThemeChanged();
    }
    /**
     * Hook called after the shared views are restyled. It does nothing here.
     */
    public void onThemeChanged() {}
    /**
     * The first call builds the dialog with a listener that forwards the entered code and then
     * closes the dialog. Later calls only refresh the image and error text. Asking for a new image
     * calls the helper for the same scene, and a CaptchaEvent in a what-10 message then refreshes
     * this dialog.
     */
    public final void showCaptcha(final LoginConstants loginEvent) {
        FunnelTracker.onCaptchaShow();
        if (captchaFragment == null) {
            captchaFragment = InputCaptchaFragment.newInstance(loginEvent.captcha, loginEvent.scene, new InputCaptchaFragment.CaptchaListener() {

                @Override
                public void onCaptchaSubmit(String input, int sceneType) {
                    onCaptchaInput(input, sceneType);
                    dismissCaptchaDialog();
                }

                @Override
                public void onChangeCaptcha() {
                    helper.refreshCaptcha(presenter, loginEvent.scene);
                }
            });
        } else {
            captchaFragment.refreshCaptcha(loginEvent.captcha, loginEvent.errorMsg);
        }

        // The tag check stops a second copy from being shown while one is attached. getActivity()
        // must be non-null here.
        if (getActivity().getSupportFragmentManager().findFragmentByTag("captcha") == null) {
            captchaFragment.show(getActivity().getSupportFragmentManager(), "captcha");
        }
    }

    /**
     * Receives the entered captcha and scene type. Subclasses override it to retry their request.
     */
    public void onCaptchaInput(String str, int i) {
    }

    public final void onCaptchaRequired(LoginConstants loginEvent) {
    }

    /**
     * Clearing the field after dismiss makes the next showCaptcha build a fresh dialog and
     * listener.
     */
    public void dismissCaptchaDialog() {
        if (captchaFragment != null) {
            captchaFragment.dismiss();
            captchaFragment = null;
        }
    }

    /**
     * pushFragment, addFragment and switchFragment all do nothing unless the host is a
     * MobileActivity. They differ only in which showFragment variant they call.
     */
    public void pushFragment(Fragment fragment) {
        if (getActivity() != null && getActivity() instanceof MobileActivity) {
            ((MobileActivity) getActivity()).showFragment(fragment);
        }
    }

    public void addFragment(Fragment fragment) {
        if (getActivity() != null && getActivity() instanceof MobileActivity) {
            ((MobileActivity) getActivity()).showFragmentOver(this, fragment);
        }
    }

    public void openFragment(Fragment fragment) {
        addFragment(fragment);
    }

    public void switchFragment(Fragment fragment) {
        // The loading dialog is closed before the page is replaced, so it cannot stay over the new
        // page.
        if (getActivity() != null && getActivity() instanceof MobileActivity) {
            dismissLoadingDialog();
            ((MobileActivity) getActivity()).showFragment(fragment, true);
        }
    }

    /**
     * The view must be non-null. A null view throws when its window token is read.
     */
    public void hideKeyboard(View view) {
        if (getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    protected static final String ACTION_TYPE_SWITCH = "action_type_switch";
    protected static final String ACTION_TYPE_LOGIN = "action_type_login";
    protected static final String ACTION_TYPE_BIND = "action_type_bind";

    /**
     * Maps the action to a number: login, empty or unknown gives 1, switch gives 2, bind gives 3.
     */
    public int getActionTypeCode() {
        int actionTypeCode = 1;
        if (!TextUtils2.isEmpty(actionType)) {
            switch (actionType) {
                case ACTION_TYPE_SWITCH:
                    actionTypeCode = 2;
                    break;
                case ACTION_TYPE_BIND:
                    actionTypeCode = 3;
                    break;
                default:
                    break;
            }
        }
        return actionTypeCode;
    }

    public String getActionDesc() {
        String actionDesc = "";
        if (!TextUtils2.isEmpty(actionType)) {
            switch (actionType) {
                case "action_type_switch":
                    actionDesc = "";
                    break;
                case "action_type_bind":
                    actionDesc = "";
                    break;
                case "action_type_login":
                    actionDesc = "";
                    break;
                default:
                    break;
            }
        }
        return actionDesc;
    }

    public String filterErrorMessage(int errorCode, String msg) {
        // A non-empty message is always returned unchanged. Only empty ones go through the code
        // switch.
        if (TextUtils2.isEmpty(msg)) {
            switch (errorCode) {
                case 1201:
                    msg = "";
                    break;
                case 1202:
                    msg = "";
                    break;
                case 1203:
                    msg = "";
                    break;
                case 1204:
                    msg = "";
                    break;
                case 1205:
                    msg = "";
                    break;
                case 1206:
                    msg = "";
                    break;
                default:
                    break;
            }
        }
        return msg;
    }

	/**
	 * Expects the stored "third_party_scope" string to be a JSON object whose "third_party_scope"
	 * array holds both "video.create" and "user_info", in any order. For example,
	 * ["user_info","video.create"] returns true at index 1. A missing, empty or malformed value
	 * returns false.
	 */
	public boolean hasThirdPartyScope() {
		SharedPreferences sharedPreferences = SdkConfig.getInstance().getPrefs();
		String cacheScope = sharedPreferences.getString("third_party_scope", "");
		if (!TextUtils.isEmpty(cacheScope)) {
			try {
				JSONObject jsonObject = new JSONObject(cacheScope);
				JSONArray scope = jsonObject.optJSONArray("third_party_scope");
				if (scope != null && scope.length() > 0) {
					boolean hasVideoCreate = false;
					boolean hasUserInfo = false;
					for (int i = 0, length = scope.length(); i < length; i++) {
						String tmpScope = scope.optString(i);
						if ("video.create".equals(tmpScope)) {
							hasVideoCreate = true;
						}
						if ("user_info".equals(tmpScope)) {
							hasUserInfo = true;
						}
						// Returns as soon as both scopes have been seen, without reading the rest
						// of the array.
						if (hasVideoCreate && hasUserInfo) {
							return true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Subclasses return the view whose bottom margin should follow the keyboard. The default null
	 * turns that off.
	 */
	public ViewGroup getLayoutContainer() {
		return null;
	}

	public void updateKeyboardOffset(int offset, ViewGroup view) {
		if (view == null) {
			return;
		}
		try {
			// keyboardOffset is updated before the cast. If the layout params are not
			// MarginLayoutParams, the exception is swallowed and that height is not tried again
			// until it changes.
			if (keyboardOffset != offset) {
				keyboardOffset = offset;
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, keyboardOffset);
				view.setLayoutParams(layoutParams);
			}
		} catch (Exception ignore) {
		}
	}
	/**
	 * Used by every lifecycle catch block. It is a no-op when detached, and its own failures are
	 * ignored.
	 */
	public final void finishSafely() {
		try {
			if (getActivity() != null) {
				getActivity().finish();
			}
		} catch (Throwable ignore) {
		}
	}

	/**
	 * Any other value, including null, maps to "GUEST", because equals(null) returns false.
	 */
	public static String getAuthType(String loginType) {
		if (LoginType.LOGIN_TYPE_TT.getValue().equals(loginType)) {
			return "TOUTIAO_AUTH";
		} else if (LoginType.LOGIN_TYPE_DY.getValue().equals(loginType)) {
			return "DOUYIN_AUTH";
		} else if (LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue().equals(loginType)) {
			return "APP_CLOUD_MOBILE";
		}
		return "GUEST";
	}

	/**
	 * A null login type skips the report.
	 */
	public void reportEvent(String event, int error, LoginType loginType, long duration) {
		if (loginType == null) {
			return;
		}
		AnalyticsLogger.report("Light_GAME", event, loginType.getValue(), error, duration);
	}

	/**
	 * event.loginType must be non-null, because getValue() is called on it directly.
	 */
	public void onLoginFail(LoginFailure event) {
		AnalyticsLogger.report("Light_GAME", "login_fail", event.loginType.getValue(), "manual", event.errorCode, 6L);
	}

	public final void reportLoginSuccess(LoginType loginType) {
		AnalyticsLogger.report("Light_GAME", "login_success", loginType.getValue(), "manual");
	}

	public void onSwitchFail(LoginFailure event) {
		AnalyticsLogger.report("Light_GAME", "switch_fail", event.loginType.getValue(), event.errorCode, 6L);
	}

	public void reportSwitchSuccess(LoginType loginType) {
		AnalyticsLogger.report("Light_GAME", "switch_success", loginType.getValue());
	}

	/**
	 * Used only for LoginError successes. A bind action reports nothing here.
	 */
	private void reportActionSuccess() {
		if (ACTION_TYPE_LOGIN.equals(actionType)) {
			AnalyticsLogger.report("Light_GAME", "login_success", "GUEST", "manual");
		} else if (ACTION_TYPE_SWITCH.equals((actionType))) {
			AnalyticsLogger.report("Light_GAME", "switch_success", "APP_CLOUD_MOBILE", "manual");
		}
	}

	/**
	 * result_code is always "visitor_bind", which is why the login path sets its own code instead
	 * of calling this method.
	 */
	public final void putResultExtras(Intent intent, int errorCode, String msg) {
		intent.putExtra("error_code", errorCode);
		intent.putExtra("error_msg", msg);
		intent.putExtra("result_code", "visitor_bind");
	}

	/**
	 * Reports the bind, saves the user, and offers the result to LoginHelper.interceptResult. If
	 * that returns true, no result is set and the activity stays open. Otherwise RESULT_OK is set
	 * and the activity finishes. The interceptor's bundle always holds error code 0, whatever
	 * errorCode is.
	 */
	public void onBindSuccess(int errorCode, String msg, BindResult event) {
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		reportEvent("bind_success", errorCode, event.loginType, 0L);
		LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "游客绑定成功回调，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);
		Intent toLogin = new Intent();
		putResultExtras(toLogin, errorCode, msg);
		toLogin.putExtra("success", true);
		toLogin.putExtra("user", event.user);
		AccountManager.getInstance().saveUser(event.user, true);
		Bundle args = new Bundle();
		args.putString("result_code", "visitor_bind");
		args.putInt("error_code", 0);
		args.putString("error_msg", msg);
		if (LoginHelper.getInstance().interceptResult(activity, event.user, args, true)) {
			return;
		}
		activity.setResult(Activity.RESULT_OK, toLogin);
		activity.finish();
	}

	/**
	 * Failure still finishes with RESULT_OK. The outcome is carried only by the error_code and
	 * error_msg extras.
	 */
	public void onBindFail(int errorCode, String msg, LoginType loginType) {
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		reportEvent("bind_fail", errorCode, loginType, 6L);
		Intent toLogin = new Intent();
		putResultExtras(toLogin, errorCode, msg);

		activity.setResult(Activity.RESULT_OK, toLogin);
		activity.finish();
	}
	/**
	 * Saves the user, then branches on real-name state. A validated adult on first login sees a
	 * one-button dialog whose confirm and cancel both lead to completeLogin. A validated adult on
	 * a later login completes at once. Any other user is first offered to
	 * LoginHelper.interceptResult, which can stop the flow.
	 */
	public void onLoginSuccess(User user, String loginCode) {
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "switch_account".equals(loginCode) ? "切换账号成功回调，检测未通过，请尝试触发该功能或检查调用" : "登录成功回调，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);
		final Intent toLogin = new Intent();
		toLogin.putExtra("result_code", loginCode);
		toLogin.putExtra("error_code", 0);
		if (!TextUtils2.isEmpty(phoneNumber)) {
			// Spaces are removed before masking, so "123 4567 8901" becomes "123****8901".
			user.mobile = maskPhone(phoneNumber.replace(" ", ""));
		}
		toLogin.putExtra("user", user);
		AccountManager.getInstance().saveUser(user, true);
		if (user.identifyValidated && user.adult) {
			if (user.firstLogin && getActivity() != null) {
				RealNameDialogConfig config = new RealNameDialogConfig();
				config.singleButton = true;
				config.title = ResourceHelper.getInstance().getString("lg_real_name_title");
				config.content = ResourceHelper.getInstance().getString("lg_real_name_adult_dialog_text");
				config.buttonText = ResourceHelper.getInstance().getString("lg_real_name_adult_dialog_btn");
				config.listener = new RealNameDialogListener() {
					@Override
					public boolean onConfirm() {
						finishLogin(AbsMobileFragment.this, activity, toLogin, user, loginCode);
						return super.onConfirm();
					}

					@Override
					public boolean onCancel() {
						finishLogin(AbsMobileFragment.this, activity, toLogin, user, loginCode);
						return super.onCancel();
					}
				};
				LoginDialogs.showDialog(getActivity(), config);
				// The login page is hidden so only the dialog is visible. The activity stays open
				// until a button is pressed.
				hideContentView();
				FlowReporter.WindowTracker.onWindowShow("adult_window");
			} else {
				completeLogin(activity, toLogin, user, loginCode);
			}
		} else {
			Bundle args = new Bundle();
			args.putString("result_code", loginCode);
			args.putInt("error_code", 0);
			if (LoginHelper.getInstance().interceptResult(activity, user, args, true)) {
				return;
			}
			completeLogin(activity, toLogin, user, loginCode);
		}
	}

	/**
	 * Static bridge the dialog listener uses to reach completeLogin on the given fragment.
	 */
	public static void finishLogin(AbsMobileFragment fragment, Activity activity, final Intent toLogin, User user, String loginCode) {
		fragment.completeLogin(activity, toLogin, user, loginCode);
	}

	/**
	 * 实名制流程已完成，关闭登录界面
	 * @param activity
	 */
	public final void completeLogin(Activity activity, final Intent toLogin, User user, String loginCode) {
		// When AuthUtils asks for tips, setting the result and finishing wait until the tip's
		// onComplete, and the page is hidden meanwhile. Otherwise the activity closes at once.
		if (AuthUtils.shouldShowTips(user)) {
			LoginDialogs.showTips(activity, AuthUtils.getTipsType(loginCode),
					new ActionCallback() {
						@Override
						public void onComplete() {
							activity.setResult(Activity.RESULT_OK, toLogin);
							activity.finish();
						}
					});
			hideContentView();
		} else {
			activity.setResult(Activity.RESULT_OK, toLogin);
			activity.finish();
		}
	}

	/**
	 * Keeps the first three and last four of each run of eleven digits and masks the middle four.
	 * For example, "12345678901" becomes "123****8901". Input that does not match is returned
	 * unchanged.
	 */
	public final String maskPhone(String phoneStr) {
		try {
			phoneStr = phoneStr.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		} catch (Exception ignore) {
		}
		return phoneStr;
	}

	/**
	 * index is stored under the same "index" key that onCreate reads into pageIndex.
	 */
	public void openBrowser(String url, String title, int index) {
		Bundle args = new Bundle();
		args.putString("extra_url", url);
		args.putString("extra_title", title);
		args.putInt("index", index);
		Fragment fragment = new BrowserFragment();
		fragment.setArguments(args);
		pushFragment(fragment);
	}
}
