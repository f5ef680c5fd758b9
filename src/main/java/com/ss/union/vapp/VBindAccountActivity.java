/*
 * Shows a page that offers to bind the player's current game account to an account in the V app,
 * and reports the outcome back through an activity result. start() packs a token, a nickname and
 * flags into the intent. onCreate parses them, fills both account cards from installed-app info
 * and the account manager, wires the buttons and records a show event. The bind button either
 * sends a bind request for the logged-in user or first runs an authorization flow. bindListener
 * then turns the response into a finished result or an already-bound panel. isFromV selects which
 * tracking events fire, and it also makes the finish path kill the process.
 */
package com.ss.union.vapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.login.sdk.fragment.BrowserFragment;
import com.ss.union.login.sdk.model.User;

import union.sdk.core.feature.account.manager.AccountManager;
import sdk.union.core.module.common.widget.ToastHelper;
import sdk.shared.core.common.AuthorizeHelper;
import sdk.shared.core.common.net.BaseResponse;
import sdk.shared.core.common.utils.AppUtils;
import lib.game.core.common.util.DisplayUtils;
import sdk.shared.core.common.utils.ImageUtils;
import sdk.union.core.common.util.ResourceHelper;
import sdk.union.core.feature.account.model.LoginConstants;
import sdk.shared.core.vapp.BindCallback;
import sdk.shared.core.vapp.BindRequest;
import sdk.shared.core.vapp.PressScaleUtils;
import sdk.shared.core.vapp.VAppManager;
import sdk.shared.core.vapp.VBindTracker;
import sdk.shared.core.vapp.VLog;
import sdk.shared.core.vapp.model.BindInfo;
import sdk.shared.core.vapp.model.response.BindResponse;

public class VBindAccountActivity extends BaseVActivity {
    /**
     * Filled by parseIntent: an empty string when the extra is absent, and null when the intent
     * carried no extras at all.
     */
    public String nickName;
    public String token;
    /**
     * Chooses the from-V tracking events, turns on the process kill in finishWithResult, and
     * suppresses the browser reload flag after a successful bind.
     */
    public boolean isFromV;
    public ImageView gameIconView;
    public TextView gameNameView;
    public TextView gameUserNameView;
    public ImageView vappIconView;
    public TextView vappNameView;
    public TextView vappUserNameView;
    public TextView laterButton;
    public TextView bindNowButton;
    public View showBindLayout;
    public View hasBindLayout;
    public TextView hasBindDescView;
    public TextView knowButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent must run before loadAppInfo, which reads nickName, and before trackPageOpen,
        // which reads isFromV. bindViews must precede loadAppInfo and bindClickListeners, because
        // both use the views it looks up.
        parseIntent(getIntent());
        bindViews();
        loadAppInfo();
        bindClickListeners();
        trackPageOpen();
    }

    public final void bindViews() {
        setContentView(ResourceHelper.getInstance().getLayoutId("lg_activity_v_bind_layout"));
        gameIconView = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_iv_game"));
        gameNameView = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_tv_game_name"));
        gameUserNameView = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_tv_game_user_name"));
        vappIconView = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_iv_vapp"));
        vappNameView = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_tv_vapp_name"));
        vappUserNameView = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_tv_vapp_user_name"));
        laterButton = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_btn_v_bind_later"));
        bindNowButton = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_btn_v_bind_now"));
        showBindLayout = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_v_show_bind_layout"));
        hasBindLayout = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_v_has_bind_layout"));
        hasBindDescView = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_tv_v_has_bind_desc"));
        knowButton = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_tv_v_has_bind_i_know"));

        PressScaleUtils.applyScale(laterButton, 1.4f);
        PressScaleUtils.applyScale(bindNowButton, 1.4f);
        PressScaleUtils.applyScale(knowButton, 1.4f);

    }

    public final void loadAppInfo() {
        // The host game's icon and name come from its own package, and the V app's from a fixed
        // package name. Either lookup may return null, and then the view keeps its layout default.
        Drawable gamePkgIcon = AppUtils.getAppIcon(this, getPackageName());
        String gamePkgName = AppUtils.getAppName(this, getPackageName());
        Drawable vPkgIcon = AppUtils.getAppIcon(this, "com.bd.ad.v.game.center");
        String vPkgName = AppUtils.getAppName(this, "com.bd.ad.v.game.center");

        // Icons are redrawn as 52 dp squares with 16 dp rounded corners. If the conversion or
        // rounding throws, the unmodified drawable is shown instead.
        int dp52 = AppUtils.dp2px(vappIconView.getContext(), 52);
        int dp16 = AppUtils.dp2px(this, 16);
        if (gamePkgIcon != null) {
            try {
                Drawable newDrawable = ImageUtils.createRoundedDrawable(this, ImageUtils.toBitmap(gamePkgIcon), dp52, dp52, dp16);
                gameIconView.setImageDrawable(newDrawable);
            } catch (Throwable e) {
                gameIconView.setImageDrawable(gamePkgIcon);
            }

        }

        if (vPkgIcon != null) {
            try {
                Drawable newDrawable = ImageUtils.createRoundedDrawable(this, ImageUtils.toBitmap(vPkgIcon), dp52, dp52, dp16);
                vappIconView.setImageDrawable(newDrawable);
            } catch (Throwable e) {
                vappIconView.setImageDrawable(vPkgIcon);
            }
        }
        if (gamePkgName != null) {
            gameNameView.setText(gamePkgName);
        }
        if (vPkgName != null) {
            vappNameView.setText(vPkgName);
        }
        if (!TextUtils.isEmpty(nickName)) {
            vappUserNameView.setText(nickName);
        }
        // A logged-in player gets a label built from the login type; otherwise a fixed guest label
        // is shown.
        if (AccountManager.getInstance().isLoggedIn()) {
            showGameUserName();
        } else {
            gameUserNameView.setText("游客");
        }
    }

    /**
     * Puts a localized login-type label before an identifier. Guests get their openId, phone users
     * the last three characters of their mobile, and the two third-party types their nickname. Any
     * other login type leaves the text untouched, and a null user only logs an error.
     */
    public final void showGameUserName() {
        User user = AccountManager.getInstance().getCurrentUser();
        if (user == null) {
            VLog.error("fail to bindGameUserName,user null");
            return;
        }
        String loginType = user.loginType;
        if (TextUtils.equals(LoginConstants.LoginType.LOGIN_TYPE_GUEST.getValue(), loginType)) {
            gameUserNameView.setText(ResourceHelper.getInstance().getString("lg_visitor") + user.openId);
        } else if (TextUtils.equals(LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), loginType)) {
            gameUserNameView.setText(ResourceHelper.getInstance().getString("lg_phone_user") + maskTail(user.mobile));
        } else if (TextUtils.equals(LoginConstants.LoginType.LOGIN_TYPE_DY.getValue(), loginType)) {
            gameUserNameView.setText(ResourceHelper.getInstance().getString("lg_douyin") + user.nickname);
        } else if (TextUtils.equals(LoginConstants.LoginType.LOGIN_TYPE_TT.getValue(), loginType)) {
            gameUserNameView.setText(ResourceHelper.getInstance().getString("toutiao") + user.nickname);
        }
    }

    public final void bindClickListeners() {
        // The later button records the close event and then finishes with status -10001 through
        // finishCancelled.
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackPageClose();
                finishCancelled();
            }
        });

        bindNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackBindClick();

                startBind();
            }
        });
    }

    /**
     * Each of the three tracking methods sends the from-V variant of its event when the page was
     * opened with the fromV flag.
     */
    public final void trackPageOpen() {
        if (isFromV) {
            VBindTracker.trackShowFromV();
        } else {
            VBindTracker.trackShow();
        }
    }

    public final void trackPageClose() {
        if (isFromV) {
            VBindTracker.trackLaterFromV();
        } else {
            VBindTracker.trackLater();
        }
    }

    public final void trackBindClick() {
        if (isFromV) {
            VBindTracker.trackBindFromV();
        } else {
            VBindTracker.trackBind();
        }
    }

    /**
     * Launches the page with four extras. FLAG_ACTIVITY_FORWARD_RESULT passes the calling
     * activity's result target on to this page, so the status set in finishWithResult reaches
     * whoever was waiting on the caller.
     */
    public static void start(Context context, String token, String nickName, boolean needBack, boolean fromV) {
        Intent intent = new Intent(context, VBindAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("key_v_token", token);
        intent.putExtra("key_v_nick_name", nickName);
        intent.putExtra("key_v_need_back", needBack);
        intent.putExtra("key_v_is_from_v", fromV);
        context.startActivity(intent);
    }

    /**
     * Shared by both bind paths, startBind and startUserBind. onResult treats every result it
     * receives as a success and casts it to BindResponse.
     */
    public BindCallback bindListener = new BindCallback() {
        @Override
        public void onResult(BaseResponse result) {
            onSuccess((BindResponse) result);
        }

        public void onSuccess(BindResponse result) {
            // The page is finished with status 0 before the manager is notified. The browser
            // reload flag is raised only when the page was not opened from V.
            finishWithStatus(0);
            VAppManager.onBindSuccess();
            if (!isFromV) {
                BrowserFragment.sNeedReload = true;
            }
            try {
                ToastHelper.getInstance().report(ResourceHelper.getInstance().getString("lg_v_bind_success"));
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(BindResponse result, int code) {
            // An already-bound response keeps the user on this page: it is tracked, and the
            // already-bound panel replaces the bind panel until the know button is pressed. Any
            // other failure only shows a toast with the server message, and the bind button stays
            // available.
            if (result.isAlreadyBound()) {
                trackAlreadyBound();
                showBindResult(result);
            } else {
                DisplayUtils.showToast(VBindAccountActivity.this, "绑定失败:" + result.message);
            }

        }
    };

    public final void trackAlreadyBound() {
        VBindTracker.trackAlreadyBound();
    }

    public final void finishCancelled() {
        finishWithStatus(-10001);
    }

    public final void startBind() {
        // The direct path needs an account that does not require authorization and a non-null
        // current user; it sends that user's openId and token along with the bind token. If either
        // check fails, control falls through to the authorization flow, whose code and ssoId are
        // then bound by startUserBind.
        if (!AccountManager.getInstance().needsAuthorization()) {
            User user = AccountManager.getInstance().getCurrentUser();
            if (user != null) {
                BindRequest request = BindRequest.forUser(this, token, user.openId, user.token, bindListener);
                getRequestExecutor().execute(request);
                return;
            }
        }
        new AuthorizeHelper().authorize(new AuthorizeHelper.Callback() {
            @Override
            public void onAuthorized(String code, String ssoId) {
                startUserBind(code, ssoId);
            }
        });
    }

    public final void startUserBind(String code, String ssoId) {
        BindRequest request = BindRequest.forAuthCode(this, token, code, ssoId, bindListener);
        getRequestExecutor().execute(request);
    }

    /**
     * Every status-only finish sends an empty message.
     */
    public final void finishWithStatus(final int status) {
        finishWithResult(status, "");
    }

    public final void finishWithResult(int status,String message) {
        Intent intent = new Intent();
        intent.putExtra("status", status);
        intent.putExtra("msg", message);
        // RESULT_OK is set for every status, so callers must read the status extra to tell success
        // (0) from the negative codes used elsewhere in this class.
        setResult(Activity.RESULT_OK, intent);
        finish();
        // When the page was opened from V, the whole process is killed 500 ms after finish() on
        // the main looper, which gives the finish a chance to be handled first. The kill also ends
        // any other component running in the same process.
        if (isFromV) {
            VLog.info("V的绑定页面结束，准备销毁进程");
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    VLog.info("V的绑定页面结束，开始销毁进程");
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 500);
        }
    }

    /**
     * Keeps only the last three characters, so "5551234567" gives "567". Strings of three
     * characters or fewer are returned whole, and null or empty input gives an empty string.
     */
    public final String maskTail(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (phone.length() > 3) {
            return phone.substring(phone.length() - 3);
        }
        return phone;
    }

    public final void showBindResult(BindResponse result) {
        // The description is filled only when data is present. A data object that is not a
        // BindInfo throws a caught exception and is ignored, so the layout's text stays.
        slideViews(showBindLayout, hasBindLayout);
        try {
            if (result.data != null) {
                hasBindDescView.setText(((BindInfo) result.data).desc);
            }
        } catch (Exception e) {
        }
        // Registered here, not in bindClickListeners, because it needs the response. It finishes
        // with -10003 when the account is bound to another, otherwise with -10002, and passes the
        // server message along.
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result.isBoundToOther()) {
                    finishWithResult(-10003, result.message);
                } else {
                    finishWithResult(-10002, result.message);
                }
            }
        });
    }


    /**
     * Slides outView off to the left while inView slides in from the right. inView is made visible
     * before its animation starts, and outView is hidden only when its slide-out ends, so both are
     * on screen during the transition.
     */
    public void slideViews(final View outView, final View inView) {
        Animation slideOut = AnimationUtils.loadAnimation(this, ResourceHelper.getInstance().getIdentifier("anim", "slide_out_left"));
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                outView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        inView.setVisibility(View.VISIBLE);
        Animation slideIn = AnimationUtils.loadAnimation(this, ResourceHelper.getInstance().getIdentifier("anim", "slide_in_right"));
        slideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        outView.startAnimation(slideOut);
        inView.startAnimation(slideIn);
    }

    public void parseIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Without extras the page finishes with status -10004, and the fields keep their defaults:
        // token and nickName null, isFromV false. onCreate still goes on to build the views after
        // finish() has been requested.
        if (extras == null) {
            finishWithStatus(-10004);
            return;
        }
        // A single missing extra falls back to an empty string or to false.
        token = extras.getString("key_v_token", "");
        nickName = extras.getString("key_v_nick_name", "");
        extras.getBoolean("key_v_token", false);
        isFromV = extras.getBoolean("key_v_is_from_v", false);

    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this page.
    }
}
