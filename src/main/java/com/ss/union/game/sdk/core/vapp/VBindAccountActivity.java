/*
 * Shows a screen that asks the game's signed-in user to link their account with another app, takes
 * its inputs from launch extras, and reports the outcome to the caller as a status code. onCreate
 * reads the extras, looks up the views, fills in both apps' icons, names and user labels, then
 * wires the two buttons and logs a page view. Pressing bind sends the launch token plus the game
 * user's credentials, or fetched guest credentials, to BindManager. Its callback either finishes
 * with success, shows an explanation panel for recoverable errors, or shows a failure toast.
 * Finishing with a status always goes through finishWithResult, which also ends the whole process
 * when the screen was opened from the other app.
 */
package com.ss.union.game.sdk.core.vapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import androidx.annotation.Nullable;

import com.ss.union.login.sdk.model.User;

import sdk.union.game.lib.main.base.utils.AppIconUtil;
import sdk.union.game.lib.main.base.utils.DensityUtil;
import sdk.union.game.lib.main.base.utils.ImageUtil;
import lib.union.game.sdk.core.common.util.ResUtil;
import lib.union.game.sdk.core.common.util.ToastUtil;
import sdk.union.game.lib.main.feature.device.DeviceInfo;
import sdk.union.game.lib.main.feature.device.TokenListener;
import union.sdk.core.feature.account.manager.AccountManager;
import sdk.union.core.feature.account.model.LoginConstants.LoginType;
import sdk.union.game.lib.main.feature.vapp.AdVolumeManager;
import sdk.union.game.lib.main.feature.vapp.AdVolumeStats;
import sdk.union.game.lib.main.feature.vapp.BaseActivity;
import sdk.union.game.lib.main.feature.vapp.BindManager;
import sdk.union.game.lib.main.feature.vapp.BindResult;
import sdk.union.game.lib.main.feature.vapp.FloatLog;
import sdk.union.game.lib.main.feature.vapp.ViewScaleUtil;

import org.json.JSONObject;

/**
 * V项目 绑定界面
 */

public class VBindAccountActivity extends BaseActivity {

    public ImageView gameIcon;
    public TextView gameNameView;
    public ImageView vappIcon;
    public TextView vappNameView;
    public String token;
    /**
     * Status codes written under the "status" result extra. 0 is success and each failure is a
     * distinct negative value, so callers must read this extra rather than the activity result
     * code, which is always RESULT_OK.
     */
    public static final int STATUS_SUCCESS = 0; // 绑定成功
    public static final int STATUS_CANCEL = -10001; // 用户取消
    public static final int STATUS_BIND_FAILED = -10002; // 绑定失败
    public static final int STATUS_RETRY = -10003;
    public static final int STATUS_NO_EXTRAS = -10004; // 缺少参数
    public static final int STATUS_UNKNOWN = -10005;

    /**
     * Extra keys written by launch() and read back by readIntentExtras(). Changing a key on only
     * one side makes the reader fall back to its default value.
     */
    public static final String KEY_TOKEN = "key_v_token";
    public static final String KEY_NICK_NAME = "key_v_nick_name";
    public static final String KEY_NEED_BACK = "key_v_need_back";
    public static final String KEY_IS_FROM_V = "key_v_is_from_v";
    /**
     * Filled from the extras. isFromV chooses which stats events fire and whether finishing also
     * kills the process.
     */
    public boolean needBack;
    public boolean isFromV;
    public String nickName;
    public TextView gameUserNameView;
    public TextView vappUserNameView;
    public TextView bindLaterButton;
    public TextView bindNowButton;
    public View showBindLayout;
    public View hasBindLayout;
    public TextView hasBindDescView;
    public TextView knowButton;

    /**
     * Shared by both bind paths in bindGameAccount, so success and error handling are the same
     * whether a user or guest credentials were used.
     */
    public BindManager.Callback bindCallback = new BindManager.Callback() {
        @Override
        public void onSuccess(BindResult result) {
            // finish() only schedules teardown, so the stats call and the toast after it still
            // run.
            finishWithCode(STATUS_SUCCESS);
            AdVolumeManager.onBindSuccess();

            ToastUtil.getInstance().show("lg_v_bind_success");
        }

        @Override
        public void onError(int code, String msg, @Nullable JSONObject json) {
            // Recoverable errors keep the screen open and switch to the explanation panel, whose
            // button sets the final status. Other errors only show a toast, leaving the bind
            // screen in place so the user can press either button again.
            if (BindManager.ErrorType.isRecoverable(code)) {
                reportBindCancelled();
                showBindError(code, msg, json);
            } else {
                ToastUtil.getInstance().showError("绑定失败:" + msg);
            }
        }
    };

    /**
     * When context is an activity that was itself started for a result,
     * FLAG_ACTIVITY_FORWARD_RESULT passes that pending result to this activity, so the status set
     * in finishWithResult reaches the original caller.
     */
    public static void launch(Context context, String token, String nickName, boolean needBack, boolean isFromV) {
        Intent intent = new Intent(context, VBindAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra(KEY_TOKEN, token);
        intent.putExtra(KEY_NICK_NAME, nickName);
        intent.putExtra(KEY_NEED_BACK, needBack);
        intent.putExtra(KEY_IS_FROM_V, isFromV);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: extras are needed by fillBindInfo (nickName) and trackBindPageShow
        // (isFromV), and initViews must run before fillBindInfo and setClickListeners because both
        // use the view fields.
        readIntentExtras(getIntent());
        initViews();
        fillBindInfo();
        setClickListeners();

        trackBindPageShow();
    }

    /**
     * Builds the label from a localized prefix plus an identifier chosen by login type. Guests
     * show openId, phone users show the last three digits of their mobile number, and the other
     * two types show the nickname. Any other login type leaves the view's text unchanged.
     */
    private void bindGameUserName() {
        User user = AccountManager.getUser();
        if (user == null) {
            FloatLog.warn("fail to bindGameUserName,user null");
            return;
        }
        String loginType = user.loginType;
        if (TextUtils.equals(LoginType.LOGIN_TYPE_GUEST.getName(), loginType)) {
            gameUserNameView.setText(ResUtil.getString("lg_v_visitor") + user.openId);
        } else if (TextUtils.equals(LoginType.LOGIN_TYPE_CLOUD_PHONE.getName(), loginType)) {
            gameUserNameView.setText(ResUtil.getString("lg_v_phone_user") + maskMobile(user.mobile));
        } else if (TextUtils.equals(LoginType.LOGIN_TYPE_DY.getName(), loginType)) {
            gameUserNameView.setText(ResUtil.getString("lg_v_douyin") + user.nickname);
        } else if (TextUtils.equals(LoginType.LOGIN_TYPE_TT.getName(), loginType)) {
            gameUserNameView.setText(ResUtil.getString("lg_v_toutiao") + user.nickname);
        }
    }

    private void fillBindInfo() {
        // Icon and name of this game's own package, then of the other app's fixed package. A null
        // icon leaves that ImageView as the layout defined it.
        Drawable gameAppIcon = AppIconUtil.getAppIcon(this, getPackageName());
        String gameAppName = AppIconUtil.getAppName(this, getPackageName());
        Drawable vAppIcon = AppIconUtil.getAppIcon(this, "com.playgame.havefun");
        String vAppName = AppIconUtil.getAppName(this, "com.playgame.havefun");

        // The icon is drawn as a 52 dp square with 16 dp corners; at a density of 3.0 these become
        // 156 px and 48 px.
        int iconSize = DensityUtil.dp2px(52.0f);
        int roundRadius = DensityUtil.dp2px(16.0f);
        if (gameAppIcon != null) {
            try {
                Bitmap bitmap = ImageUtil.toBitmap(gameAppIcon);
                Drawable roundIcon = ImageUtil.roundCorners(this, bitmap, iconSize, iconSize, roundRadius);
                gameIcon.setImageDrawable(roundIcon);
            } catch (Throwable t) {
                gameIcon.setImageDrawable(gameAppIcon);
            }
        }

        if (vAppIcon != null) {
            try {
                Bitmap bitmap = ImageUtil.toBitmap(vAppIcon);
                Drawable roundIcon = ImageUtil.roundCorners(this, bitmap, iconSize, iconSize, roundRadius);
                vappIcon.setImageDrawable(roundIcon);
            } catch (Throwable t) {
                vappIcon.setImageDrawable(vAppIcon);
            }
        }

        gameNameView.setText(gameAppName);
        vappNameView.setText(vAppName);

        // An empty nickname keeps whatever text the layout provides.
        if (!TextUtils.isEmpty(nickName)) {
            vappUserNameView.setText(nickName);
        }

        // 游戏用户名校验
        if (TextUtils.isEmpty(AccountManager.getToken())) {
            gameUserNameView.setText("游客");
        } else {
            bindGameUserName();
        }
    }

    /**
     * Keeps only the last three characters, for example "5551234" becomes "234". Inputs of three
     * characters or fewer are returned whole, and null or empty input gives "".
     */
    private String maskMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) return "";
        return mobile.length() > 3 ? mobile.substring(mobile.length() - 3) : mobile;
    }

    private void setClickListeners() {
        // "Later" logs its click and then finishes with STATUS_CANCEL.
        bindLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackBindClick();
                cancelBinding();
            }
        });

        bindNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackBindNowClick();
                bindGameAccount();
            }
        });
    }

    private void trackBindPageShow() {
        if (isFromV) {
            AdVolumeStats.pageShowFromV();
        } else {
            AdVolumeStats.pageShow();
        }
    }

    private void trackBindClick() {
        if (isFromV) {
            AdVolumeStats.clickLaterFromV();
        } else {
            AdVolumeStats.clickLater();
        }
    }

    private void trackBindNowClick() {
        if (isFromV) {
            AdVolumeStats.bindNowFromV();
        } else {
            AdVolumeStats.bindNow();
        }
    }

    private void reportBindCancelled() {
        AdVolumeStats.alreadyBound();
    }

    private void cancelBinding() {
        finishWithCode(STATUS_CANCEL);
    }

    /**
     * With a current user, binding uses that user's openId and token. Without one, guest
     * credentials are fetched from the device asynchronously and passed to bindWithAccount. The
     * callback is the same in both cases.
     */
    private void bindGameAccount() {
        User user = AccountManager.getUser();
        if (user != null) {
            BindManager.bind(token, user.openId, user.token, bindCallback);
        } else {
            DeviceInfo.getInstance().fetchToken(new TokenListener() {

                @Override
                public void onFetched(String openId, String guestToken) {
                    BindManager.bindWithAccount(token, openId, guestToken, bindCallback);
                }
            });
        }

    }

    private void initViews() {
        // Layout, view ids and animations are looked up by resource name through ResUtil, so these
        // names must match the packaged resources.
        setContentView(ResUtil.getLayout("lg_v_activity_bind_layout"));
        gameIcon = findViewById(ResUtil.getId("lg_iv_game"));
        gameNameView = findViewById(ResUtil.getId("lg_tv_game_name"));
        gameUserNameView = findViewById(ResUtil.getId("lg_tv_game_user_name"));
        vappIcon = findViewById(ResUtil.getId("lg_iv_vapp"));
        vappNameView = findViewById(ResUtil.getId("lg_tv_vapp_name"));
        vappUserNameView = findViewById(ResUtil.getId("lg_tv_vapp_user_name"));
        bindLaterButton = findViewById(ResUtil.getId("lg_btn_v_bind_later"));
        bindNowButton = findViewById(ResUtil.getId("lg_btn_v_bind_now"));

        showBindLayout = findViewById(ResUtil.getId("lg_v_show_bind_layout"));
        hasBindLayout = findViewById(ResUtil.getId("lg_v_has_bind_layout"));
        hasBindDescView = findViewById(ResUtil.getId("lg_tv_v_has_bind_desc"));
        knowButton = findViewById(ResUtil.getId("lg_tv_v_has_bind_i_know"));

        ViewScaleUtil.scale(bindLaterButton, 1.4f);
        ViewScaleUtil.scale(bindNowButton, 1.4f);
        ViewScaleUtil.scale(knowButton, 1.4f);
    }

    /**
     * With no extras at all, the screen finishes with STATUS_NO_EXTRAS and the fields keep their
     * defaults. A single missing key falls back to "" or false.
     */
    public void readIntentExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            finishWithCode(STATUS_NO_EXTRAS);
            return;
        }
        token = extras.getString(KEY_TOKEN, "");
        nickName = extras.getString(KEY_NICK_NAME, "");
        needBack = extras.getBoolean(KEY_NEED_BACK, false);
        isFromV = extras.getBoolean(KEY_IS_FROM_V, false);
    }

    /**
     * Left empty so the back key does nothing, and the user can leave this screen only through its
     * buttons.
     */
    @Override
    public void onBackPressed() {

    }

    private void finishWithCode(int code) {
        finishWithResult(code, "");
    }

    /**
     * The result always carries "status" and "msg" with RESULT_OK. When the screen was opened from
     * the other app, a kill of the current process is posted to the main looper 500 ms later,
     * after finish() has been requested.
     */
    private void finishWithResult(int code, String msg) {
        Intent intent = new Intent();
        intent.putExtra("status", code);
        intent.putExtra("msg", msg);
        setResult(RESULT_OK, intent);
        finish();
        if (isFromV) {
            FloatLog.info("V的绑定页面结束，准备销毁进程");
            // 从V那边启动的
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    FloatLog.info("V的绑定页面结束，开始销毁进程");
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 500L);
        }
    }

    /**
     * Switches to the already-bound panel and shows the description parsed from the error JSON. If
     * parsing throws, the description keeps the layout's text. The button finishes with
     * STATUS_RETRY for retryable codes and STATUS_BIND_FAILED otherwise, passing along the server
     * message.
     */
    private void showBindError(int code, String msg, @Nullable JSONObject json) {
        switchBindLayout(showBindLayout, hasBindLayout);
        try {
            BindResult bind = BindResult.parse(json);
            hasBindDescView.setText(bind.desc);
        } catch (Exception ignored) {
        }

        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BindManager.ErrorType.isRetryable(code)) {
                    finishWithResult(STATUS_RETRY, msg);
                } else {
                    finishWithResult(STATUS_BIND_FAILED, msg);
                }
            }
        });
    }

    /**
     * 切换绑定或者已绑定页面
     */
    public void switchBindLayout(final View hide, final View show) {
        // The view being hidden slides out to the left and becomes GONE only when its animation
        // ends. The shown view is made VISIBLE before it slides in, so both are on screen during
        // the transition.
        Animation hideAnim = AnimationUtils.loadAnimation(this, ResUtil.getAnim("lg_anim_slide_out_left"));
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hide.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        show.setVisibility(View.VISIBLE);
        Animation showAnim = AnimationUtils.loadAnimation(this, ResUtil.getAnim("lg_animator_slide_in_right"));
        showAnim.setAnimationListener(new Animation.AnimationListener() {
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

        // Both animations start together, so the two panels move at the same time.
        hide.startAnimation(hideAnim);
        show.startAnimation(showAnim);

    }

}
