/*
 * Shows the SDK's login, account-switch, visitor-bind, real-name, anti-addiction, payment,
 * announcement, browser, screen-recording and video-preview pages as fragments inside one
 * activity, chosen by an integer flow code carried in the launching intent. The static start
 * methods build the launch through FragmentRouter.Builder, writing the flow code under
 * BUNDLE_FLOW_TYPE together with flow-specific extras and, in most cases, a request code.
 * initViews and onNewIntent read that code back and pass it to dispatchFlow, which builds the
 * matching fragment and hands it to showFragment. The first fragment becomes the root with no
 * back-stack entry, and later fragments are stacked on top of it, so onBackPressed ends the flow
 * once the stack is empty. Flow code 23 turns off the slide animations, both in fragment
 * transactions and in finish.
 */
package com.ss.union.login.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ss.union.game.sdk.GameSDKOption;
import com.ss.union.login.sdk.fragment.AbsMobileFragment;
import com.ss.union.login.sdk.fragment.AnnouncementFragment;
import com.ss.union.login.sdk.fragment.AntiAddiFragment;
import com.ss.union.login.sdk.fragment.BrowserFragment;
import com.ss.union.login.sdk.fragment.LGLoginBySmsCodeFragment;
import com.ss.union.login.sdk.fragment.LGPayFragment;
import com.ss.union.login.sdk.fragment.LGRealNameAuthFragment;
import com.ss.union.login.sdk.fragment.LgLoginRealNameSelectFragment;
import com.ss.union.login.sdk.fragment.LoginSelectFragment;
import com.ss.union.login.sdk.fragment.SwitchAccountFragment;
import com.ss.union.login.sdk.fragment.SwitchSmsLoginFragment;
import com.ss.union.login.sdk.fragment.SwitchUserWarningFragment;
import com.ss.union.login.sdk.fragment.VisitorBindFragment;
import com.ss.union.login.sdk.login.onekey.impl.OneKeyBindFragment;
import com.ss.union.login.sdk.login.onekey.impl.OneKeyLoginFragment;
import com.ss.union.login.sdk.login.onekey.impl.OneKeySwitchFragment;
import com.ss.union.login.sdk.model.AnnounceInfo;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.article.base.activity.BaseActivity;
import com.ss.union.sdk.video.fragment.HiQVideoPreviewFragment;
import com.ss.union.sdk.video.fragment.VideoPreviewFragment;
import com.ss.union.sdk.videoshare.fragment.ScreenRecordFragment;
import com.ss.union.vapp.VBindAccountActivity;

import lib.union.core.config.base.SdkConfig;
import sdk.union.core.common.util.ResourceHelper;
import sdk.base.core.common.util.FragmentArgsHelper;
import lib.game.core.common.util.DisplayUtils;
import app.util.Logger;
import sdk.base.core.common.util.KeyboardUtils;
import sdk.union.core.feature.account.event.FragmentBuilder;
import sdk.base.core.framework.page.router.FragmentRouter;
import union.sdk.core.feature.account.manager.AccountManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * Several of the keys and flow codes declared below are also read by VideoPreviewActivity, so
 * changing their values affects both activities.
 */
public class MobileActivity extends BaseActivity {
    public static final String TAG = "MobileActivity";
    /**
     * Flow 参数类型
     */
    public static final String BUNDLE_FLOW_TYPE = "flow_type";
    /**
     * Flow announce
     */
    public static final String BUNDLE_ANNOUNCE_KEY = "announces";
    /**
     * 登陆流程 Flow Code
     */
    public static final int FLOW_LOGIN = 9;
    /**
     * 快速登陆流程 Flow Code
     */
    public static final int FLOW_LOGIN_SELECT_CODE = 10;
    /**
     * 快速切换账号流程 Flow Code
     */
    public static final int FLOW_LOGIN_SWITCH_ACCOUNT = 11;
    /**
     * 快速创建游客账号绑定手机号账号
     */
    public static final int FLOW_VISITOR_BIND_ACCOUNT = 12;
    /**
     * 公告流程 Flow Code
     */
    public static final int FLOW_ANNOUNCE_CODE = 13;
    /**
     * 使用手机号登陆流程 Flow Code
     */
    public static final int FLOW_QUICK_LOGIN_CODE = 14;
    /**
     * 录屏
     */
    public static final int FLOW_SCREEN_RECORD = 15;
    /**
     * 打开视频预览
     */
    public static final int FLOW_VIDEO_PREVIEW = 16;
    /**
     * 打开实名认证
     */
    public static final int FLOW_REAL_NAME = 17;
    /**
     * 防沉迷
     */
    public static final int FLOW_ANTI_ADDI = 18;
    /**
     * MV预览
     */
    public static final int FLOW_MV_PREVIEW = 20;
    /**
     * 支付流程 Flow Code
     */
    public static final int FLOW_PAY = 19;
    /**
     * 浏览器 WebView 预览
     */
    public static final int FLOW_BROWSER = 20;

    /**
     * 隐私协议 WebView 预览
     */
    public static final int FLOW_PRIVACY_POLICY = 21;

    /**
     * 权限申请
     */
    public static final int FLOW_PERMISSION_REQUEST = 22;

    /**
     * 用户反馈
     */
    public static final int FLOW_USER_FEEDBACK = 23;

    /**
     *  LG 登录流程的实名 Flow Code
     */
    public static final int FLOW_LOGIN_REAL_NAME_PAGE = 24;

    /**
     * 分享类型 type
     */
    public static final String BUNDLE_SHARE_TYPE = "type";

    /**
     * 视频分享的path,
     * 小程序、视频分享：type = 1
     * 高清视频分享：type = 2
     */
    public static final String BUNDLE_PATH = "path";
    /**
     * Holds a parcelable GameSDKOption.VideoShareConfig, which is read only when the share type is
     * 2.
     */
    public static final String BUNDLE_HQ = "hq_video";

    public static final String BUNDLE_CAPTCHA_DATA = "captcha_data";
    public static final String BUNDLE_CAPTCHA_SCENARIO = "captcha_scenario";
    public static final String BUNDLE_CONIFG_CHANGE = "config_change";

    /**
     * A boolean extra written by startTransparentFlow. initViews reads it only at launch and
     * treats a missing value as false.
     */
    public static final String KEY_IS_BG_TRANSPARENT = "bg_transparent";

    /**
     * 分享存储多个图片
     */
    public static final String BUNDLE_PATHS = "paths";
    /**
     * Fragment key
     */
    public static final String FRAGMENT_KEY_USER = "user";
    public static final String FRAGMENT_KEY_SUCCESS = "success";
    public static final String FRAGMENT_KEY_AREA = "area";
    public static final String FRAGMENT_KEY_MOBILE = "mobile";
    public static final String FRAGMENT_KEY_CURRENT_TIME = "current_time";
    public static final String FRAGMENT_KEY_FROM_INDEX = "index";

    public static final String FRAGMENT_KEY_RETRY_TIME = "retry_time";
    /**
     * showSwitchAccount sets this key to FRAGMENT_ACTION_TYPE_SWITCH when it builds the warning
     * page.
     */
    public static final String FRAGMENT_KEY_ACTION_TYPE = "action_type";
    public static final String FRAGMENT_KEY_USER_FEEDBACK_TYPE = "user_feedback_type";
    public static final String FRAGMENT_KEY_USER_FEEDBACK_CONTENT = "user_feedback_content";
    /**
     * resultCode activity
     */
    public static final String ACTIVITY_RESULT_ACTION_CODE = "result_code";
    public static final String ACTIVITY_RESULT_MESSAGE = "result_msg";
    public static final String ACTIVITY_RESULT_ERROR_CODE = "error_code";
    public static final String ACTIVITY_RESULT_ERROR_MSG = "error_msg";
    public static final String ACTIVITY_RESULT_CODE_SWITCH_ACCOUNT = "switch_account";
    public static final String ACTIVITY_RESULT_CODE_VISITOR_BIND = "visitor_bind";
    public static final String ACTIVITY_RESULT_CODE_LOGIN = "login";
    public static final String ACTIVITY_RESULT_CODE_DOUYIN_SUCCESS = "dy_share_success";
    public static final String ACTIVITY_RESULT_CODE_DOUYIN_FAILE = "dy_share_fail";
    public static final String ACTIVITY_RESULT_CODE_RL_AUTHENTICATION = "authentication";
    public static final String ACTIVITY_RESULT_CODE_PAY = "result_pay";

    public static final String ACTIVITY_RESULT_CODE_GUEST_CREATE_FIAL_REAL_NAME_SUC = "guest_fail_real_name_suc";

    public static final String ACTIVITY_RESULT_PRIVACY_POLICY_AGREE = "activity_result_privacy_policy_agree";

    public static final String ACTIVITY_RESULT_USER_FEEDBACK = "activity_result_user_feedback";

    public static final String ACTIVITY_RESULT_REQUEST_PERMISSION = "activity_result_request_permission";


    /**
     * 跳转类型-绑定
     */
    public static final String FRAGMENT_ACTION_TYPE_BIND = "action_type_bind";

    /**
     * 跳转类型-登陆
     */
    public static final String FRAGMENT_ACTION_TYPE_LOGIN = "action_type_login";


    public static final String FRAGMENT_ACTION_TYPE_SWITCH = "action_type_switch";

    /**
     * v 登陆绑定账号结果
     */
    public static final int REQUEST_CODE_START_V_APP = 10232;

    /**
     * getFragmentClass resolves these page indices to classes, but only indices 1, 3, 5, 7 and 8
     * have a class there.
     */
    public static final int LOGIN_SELECT_FRAGMENT_INDEX = 1;
    public static final int BROWSER_FRAGMENT_INDEX = 2;
    public static final int SMS_CODE_LOGIN_FRAGMENT_INDEX = 3;
    public static final int SMS_CODE_FRAGMENT_INDEX = 4;

    public static final int SWITCH_ACCOUNT_FRAGMENT_INDEX = 5;
    public static final int WARNING_FRAGMENT_INDEX = 6;
    public static final int VISITOR_BIND_FRAGMENT_INDEX = 7;
    public static final int SWITCH_ACCOUNT_SMS_SWITCH_FRAGMENT_INDEX = 8;
    public static final int ANTI_ADDI_FRAGMENT_INDEX = 9;

    // Maps a fragment index to its page class, or null for an unknown index
    public static Class<? extends AbsMobileFragment> getFragmentClass(int index) {
        // Indices 2, 4, 6 and 9, and any other value, fall to default and return null, so a caller
        // must check the result before instantiating it.
        switch (index) {
            case LOGIN_SELECT_FRAGMENT_INDEX:
                return LoginSelectFragment.class;
            case SMS_CODE_LOGIN_FRAGMENT_INDEX:
                return LGLoginBySmsCodeFragment.class;
            case SWITCH_ACCOUNT_FRAGMENT_INDEX:
                return SwitchAccountFragment.class;
            case VISITOR_BIND_FRAGMENT_INDEX:
                return VisitorBindFragment.class;
            case SWITCH_ACCOUNT_SMS_SWITCH_FRAGMENT_INDEX:
                return SwitchSmsLoginFragment.class;
            default:
                return null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is being reused here, so when a fragment is already present, showFragment
        // pushes the new page onto the back stack instead of making it the root. A missing flow
        // extra defaults to FLOW_LOGIN, which has no case in dispatchFlow, so the activity
        // finishes.
        dispatchFlow(intent, intent.getIntExtra(BUNDLE_FLOW_TYPE, FLOW_LOGIN));
        Logger.d(TAG, "inittype:");
    }

    @Override
    public void initViews() {
        super.initViews();
        // ADJUST_RESIZE shrinks the window while the soft keyboard is open, so input fields in the
        // fragment stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (getIntent().getBooleanExtra(KEY_IS_BG_TRANSPARENT, false)) {
            // The color resource is looked up by name at runtime. This happens only when the
            // launch set KEY_IS_BG_TRANSPARENT, as startScreenRecord does.
            getWindow().setBackgroundDrawableResource(ResourceHelper.getInstance().getResId("color", "transparent"));
        }
        // With no flow extra this yields FLOW_LOGIN (9). dispatchFlow has no case for 9, so it
        // sets RESULT_OK and finishes at once.
        int flowType = getIntent().getIntExtra(BUNDLE_FLOW_TYPE, FLOW_LOGIN);
        dispatchFlow(getIntent(), flowType);
    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden after super.finish. getCurrentFocus() returns null when no view
        // has focus, and that exception, like any other thrown here, is swallowed so it cannot
        // break finishing.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Throwable throwable) {
            // ignore
        }
        // A flow value of 23, the same value as FLOW_USER_FEEDBACK, closes with no transition.
        // Every other flow slides out to the right, matching the pop-exit animation in
        // beginFragmentTransaction.
        if (23 == getIntent().getIntExtra(BUNDLE_FLOW_TYPE, FLOW_LOGIN)) {
            overridePendingTransition(0, 0);
        }
        else {
            overridePendingTransition(0, ResourceHelper.getInstance().getResId("anim", "slide_out_right"));
        }
    }


    public final boolean isOneKeyAvailable() {
        // "Available" here means only that AccountManager reports a logged-in user.
        return AccountManager.getInstance().isLoggedIn();
    }

    /**
     * Account Manager Flow
     */
    public final void showSwitchAccount() {
        // A logged-in user first sees the warning page, tagged with the switch action type.
        // Otherwise the one-key switch page opens directly.
        if (isOneKeyAvailable()) {
            FragmentBuilder.Builder builder = FragmentBuilder.builderFor(SwitchUserWarningFragment.class);
            builder.put(FRAGMENT_KEY_ACTION_TYPE, FRAGMENT_ACTION_TYPE_SWITCH);
            showFragment(builder.build());
        }
        else {
            showFragment(OneKeySwitchFragment.newSwitchInstance());
        }
    }

    @Override
    public void onBackPressed() {
        // If KeyboardUtils.handleBackPressed returns true, the press is consumed. Otherwise, an
        // empty back stack means only the root page is showing, so the flow ends through
        // FragmentRouter.finishAll with RESULT_OK instead of popping.
        if (!KeyboardUtils.handleBackPressed(this)) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                setResult(RESULT_OK);
                FragmentRouter.finishAll(this, true, true);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        // The layout is resolved by name. It must contain the fragment_container id that every
        // transaction here targets, and VideoPreviewActivity loads the same layout.
        return ResourceHelper.getInstance().getResId("layout", "lg_mobile_activity");
    }

    public void popFragment() {
        // popBackStack is asynchronous, so the top page leaves on the fragment manager's next
        // pass, not before this method returns.
        getSupportFragmentManager().popBackStack();
    }

    public final FragmentTransaction beginFragmentTransaction() {
        // The custom animations are given in enter, exit, popEnter, popExit order. A new page
        // slides in from the right while the old one leaves to the left, and a back press reverses
        // this; flow 23 gets a transaction with no animations.
        if(23 == getIntent().getIntExtra(BUNDLE_FLOW_TYPE, FLOW_LOGIN)) {
            return getSupportFragmentManager().beginTransaction();
        }
        else {
            return getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(ResourceHelper.getInstance().getResId("anim", "slide_in_right"), ResourceHelper.getInstance().getResId("anim", "slide_out_left"), ResourceHelper.getInstance().getResId("anim", "slide_in_left"), ResourceHelper.getInstance().getResId("anim", "slide_out_right"));
        }
    }

    public static boolean needRealNameAuth(int realNameType) {
        // The result is true only when the user is logged in or the type is 103, and also the type
        // is 108 or a select-page type according to LGRealNameAuthFragment. Example: type 108 with
        // no user logged in fails the first clause and returns false. Type 103 with no user is
        // true only if isSelectPageType(103) is true.
        return (AccountManager.getInstance().isLoggedIn() || realNameType == 103)
                && (108 == realNameType || LGRealNameAuthFragment.isSelectPageType(realNameType));
    }

    public static void startFlow(@NonNull Activity activity, int requestCode, int flowCode) {
        // Carries only the flow code and the request code. Flows whose pages need extras use their
        // own starters.
        FragmentRouter.Builder builder = FragmentRouter.Builder.of(activity);
        builder.setTargetClass(MobileActivity.class);
        builder.put(BUNDLE_FLOW_TYPE, flowCode);
        builder.setRequestCode(requestCode);
        builder.start();
    }

    public static void startAnnouncement(@NonNull Context context, int requestCode, ArrayList<AnnounceInfo> announceInfos) {
        // The list travels as parcelables under BUNDLE_ANNOUNCE_KEY, which is the key the
        // FLOW_ANNOUNCE_CODE case in dispatchFlow reads.
        startFlowWithAnnounces(context, requestCode, MobileActivity.FLOW_ANNOUNCE_CODE, announceInfos);
    }

    public static void startTransparentFlow(@NonNull Activity activity, int requestCode, int flowCode, boolean setTransparent) {
        FragmentRouter.Builder builder = FragmentRouter.Builder.of(activity);
        builder.setTargetClass(MobileActivity.class);
        builder.put(BUNDLE_FLOW_TYPE, flowCode);
        // initViews reads this flag only when the activity is created. onNewIntent does not reread
        // it.
        builder.put(KEY_IS_BG_TRANSPARENT, setTransparent);
        builder.setRequestCode(requestCode);
        builder.start();
    }

    /**
     * start mobile activity
     */
    public static void startFlowWithAnnounces(@NonNull Context context, int requestCode, int flowCode, ArrayList<AnnounceInfo> announceInfos) {
        FragmentRouter.Builder builder = FragmentRouter.Builder.of(context);
        builder.setTargetClass(MobileActivity.class);
        builder.put(BUNDLE_FLOW_TYPE, flowCode);
        builder.put(BUNDLE_ANNOUNCE_KEY, announceInfos);
        builder.setRequestCode(requestCode);
        builder.start();
    }

    public static void startOneKeyLogin(@NonNull Activity activity, int requestCode) {
        // Reports the account call to LGDetectionManager with PASS state, then launches
        // FLOW_LOGIN_SELECT_CODE, which dispatchFlow turns into OneKeyLoginFragment.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "登录接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);
        startFlow(activity, requestCode, FLOW_LOGIN_SELECT_CODE);
    }

    public static void startOneKeySwitch(@NonNull Activity activity, int requestCode) {
        startFlow(activity, requestCode, FLOW_LOGIN_SWITCH_ACCOUNT);
    }

    public static void startVisitorBind(@NonNull Activity activity, int requestCode) {
        FragmentRouter.Builder builder = FragmentRouter.Builder.of(activity);
        builder.setTargetClass(MobileActivity.class);
        // Only the flow code is written here, but dispatchFlow copies every launching extra into
        // the bind page's arguments.
        builder.put(BUNDLE_FLOW_TYPE, FLOW_VISITOR_BIND_ACCOUNT);

        builder.setRequestCode(requestCode);
        builder.start();
    }

    public static void startScreenRecord(@NonNull Activity activity, int requestCode) {
        // Screen recording is the only starter here that sets the transparent-background flag.
        startTransparentFlow(activity, requestCode, FLOW_SCREEN_RECORD, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is also passed to handleActivityResult, which acts only on
        // REQUEST_CODE_START_V_APP.
        handleActivityResult(requestCode, resultCode, data);
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult：" + requestCode + ":" + resultCode + ",data:" + data);
        if (requestCode == REQUEST_CODE_START_V_APP) {
            // Without result data there is nothing to read, so the result is ignored.
            if (data == null) {
                return;
            }
            if (resultCode == 0) {
                String bindToken = data.getStringExtra("v_bind_token");
                String vnickName = data.getStringExtra("v_nick_name");
                String msg = data.getStringExtra("v_bind_msg");
                // A non-empty v_bind_msg takes priority. It is shown as a toast and the bind is
                // skipped, even if both the token and the nickname are present.
                if (!TextUtils.isEmpty(msg)) {
                    DisplayUtils.showToast(this, msg);
                    return;
                }
                // Both the token and the nickname are required before VBindAccountActivity is
                // started.
                if (TextUtils.isEmpty(bindToken) || TextUtils.isEmpty(vnickName)) {
                    DisplayUtils.showToast(this, "参数错误");
                    return;
                }

                // Any exception from starting VBindAccountActivity is printed and swallowed, so a
                // failed launch does not crash this activity.
                try {
                    VBindAccountActivity.start(this, bindToken, vnickName, false, false);
                } catch (Exception ex) {
                    ex.printStackTrace();

                }

            } else {
                // For any other result code, only the optional message is shown.
                String msg = data.getStringExtra("v_bind_msg");
                if (!TextUtils.isEmpty(msg)) {
                    DisplayUtils.showToast(this, msg);
                }
            }
        }
    }

    /**
     * Each case builds one page and passes it to showFragment. Whether that page becomes the root
     * or is stacked depends on whether the container already holds a fragment.
     */
    public final void dispatchFlow(Intent intent, int flow) {
        // replace fragment if needed
        switch (flow) {

            case FLOW_QUICK_LOGIN_CODE: {
                LGLoginBySmsCodeFragment loginByCodeFragment = new LGLoginBySmsCodeFragment();
                showFragment(loginByCodeFragment);
            }
            break;
            case FLOW_LOGIN_SELECT_CODE: {
                Fragment loginFragment = OneKeyLoginFragment.newLoginInstance();
                showFragment(loginFragment);
            }
            break;
            case FLOW_LOGIN_SWITCH_ACCOUNT: {
                showSwitchAccount();
            }
            break;
            case FLOW_VISITOR_BIND_ACCOUNT: {
                Fragment bindFragment = OneKeyBindFragment.newBindInstance();
                // The bind page receives every launching extra as an argument, including
                // BUNDLE_FLOW_TYPE itself.
                bindFragment = FragmentArgsHelper.withArguments(bindFragment, intent.getExtras());
                showFragment(bindFragment);
            }
            break;
            case FLOW_ANNOUNCE_CODE: {
                showFragment(AnnouncementFragment.newInstance(getIntent().getParcelableArrayListExtra(BUNDLE_ANNOUNCE_KEY), 0));
            }
            break;
            case FLOW_SCREEN_RECORD: {
                showFragment(new ScreenRecordFragment());
            }
            break;
            case FLOW_VIDEO_PREVIEW:{
                if (intent == null) {
                    return;
                }
                // Share type 1 previews a file path and type 2 previews a high-quality share
                // config. Any other type shows nothing and leaves the activity open.
                int type = intent.getIntExtra(BUNDLE_SHARE_TYPE, 0);
                switch (type) {
                    case 1:{
                        VideoPreviewFragment fragment = VideoPreviewFragment.newInstance(intent.getStringExtra(BUNDLE_PATH), type);
                        showFragment(fragment);
                    } break;

                    case 2:{
                        HiQVideoPreviewFragment fragment = HiQVideoPreviewFragment.newInstance(type, (GameSDKOption.VideoShareConfig) intent.getParcelableExtra(BUNDLE_HQ));
                        showFragment(fragment);
                    } break;
                }
            }
            break;
            case FLOW_REAL_NAME:{
                // A null intent passes a null bundle to LGRealNameAuthFragment.newInstance.
                Bundle bundle = intent != null ? intent.getExtras() : null;
                Fragment realNameAuthFragment = LGRealNameAuthFragment.newInstance(bundle);
                showFragment(realNameAuthFragment);
            }
            break;
            case FLOW_ANTI_ADDI:{
                FragmentBuilder.Builder builder = FragmentBuilder.builderFor(AntiAddiFragment.class);
                // The page gets all launching extras, such as the "type" value written by
                // startAntiAddiction.
                builder.putExtras(intent.getExtras());
                Fragment antiAddiFragment = builder.build();
                showFragment(antiAddiFragment);
            }
            break;
            case FLOW_PAY:{
                // Reads the four extras written by startPay. A missing key yields null for that
                // argument.
                Fragment payFragment = LGPayFragment.newInstance(
                        intent.getStringExtra("cash_desk_h5_url"),
                        intent.getStringExtra("order_no"),
                        intent.getStringExtra("refer"),
                        intent.getStringExtra("pay_title"));
                showFragment(payFragment);
            }
            break;
            case FLOW_BROWSER: {
                FragmentBuilder.Builder builder = FragmentBuilder.builderFor(BrowserFragment.class);
                // The browser page receives the extra_url, extra_title and related values written
                // by either startBrowser overload.
                builder.putExtras(intent.getExtras());
                Fragment fragment = builder.build();
                showFragment(fragment);
            }
            break;
            case FLOW_USER_FEEDBACK:
                break;
            case FLOW_LOGIN_REAL_NAME_PAGE:{
                // These extras come from startLoginRealNameSelect. When routed from
                // startRealNameAuth, they include the user, from_login, real_name_type and the
                // caller's pass-through bundle.
                showFragment(LgLoginRealNameSelectFragment.newInstance(intent.getExtras()));
                break;
            }
            default: {
                // Any flow code without a case, including the default FLOW_LOGIN, ends the
                // activity with RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    public static void startPay(@NonNull Activity activity, String cashDeskUrl, String orderNo, String refer) {
        FragmentRouter.Builder builder = FragmentRouter.Builder.of(activity);
        builder.setTargetClass(MobileActivity.class);
        builder.put(BUNDLE_FLOW_TYPE, FLOW_PAY);
        builder.put("cash_desk_h5_url", cashDeskUrl);
        builder.put("order_no", orderNo);
        builder.put("refer", refer);
        builder.put("pay_title", "收银台");
        // The request code is fixed at FLOW_PAY (19), so the caller recognizes the payment result
        // by that value. The page title is also fixed.
        builder.setRequestCode(FLOW_PAY);
        builder.start();
    }

    public static void startRealNameAuth(@NonNull Context context, int requestCode, @Nullable User user,
                                         boolean fromLogin, @Nullable Bundle passThroughExtras, boolean canShowClose, int source) {

        // Uses the Activity overload when the context is an Activity, otherwise the Context
        // overload.
        FragmentRouter.Builder builder = (context instanceof Activity) ? FragmentRouter.Builder.of((Activity) context) : FragmentRouter.Builder.of(context);

        builder.setTargetClass(MobileActivity.class);
        builder.put(BUNDLE_FLOW_TYPE, FLOW_REAL_NAME);
        builder.put(FRAGMENT_KEY_USER, user);
        builder.put("key_real_name_show_close_btn", canShowClose);
        builder.put("from_login", fromLogin);
        builder.put("real_name_type", source);
        builder.setRequestCode(requestCode);
        // The pass-through extras are added after the fixed keys above.
        builder.putExtras(passThroughExtras);

        // When needRealNameAuth holds, the bundle built from all the keys above becomes the
        // pass-through extras of the select page. In that case the launch uses
        // FLOW_LOGIN_REAL_NAME_PAGE as its request code instead of requestCode.
        if (needRealNameAuth(source)) {
            startLoginRealNameSelect(context, builder.build());
        } else {
            builder.start();
        }
    }


    public static void startAntiAddiction(@NonNull Context context, int inputType) {

        FragmentRouter.Builder builder = FragmentRouter.Builder.of(context);
        builder.setTargetClass(MobileActivity.class);
        builder.put(BUNDLE_FLOW_TYPE, FLOW_ANTI_ADDI);
        builder.put("type", inputType);
        // The request code is fixed at FLOW_ANTI_ADDI (18) for the caller's result handling.
        builder.setRequestCode(FLOW_ANTI_ADDI);
        builder.start();
    }

    public static void startLoginRealNameSelect(@NonNull Context context,
                                                @Nullable Bundle passThroughExtras) {
        FragmentRouter.Builder builder;
        if(context instanceof Activity){
            Activity activity = (Activity)context;
            builder = FragmentRouter.Builder.of(activity);
            // 缓存发起页面
            SdkConfig.getInstance().cacheActivity(activity);
        } else {
            // Only an Activity context is cached in SdkConfig; any other context is just used to
            // build the launch.
            builder = FragmentRouter.Builder.of(context);
        }
        builder.setTargetClass(MobileActivity.class);
        builder.putExtras(passThroughExtras);

        // The flow code is written after putExtras, so it is the last value written for that key.
        // This comes after the FLOW_REAL_NAME value carried in startRealNameAuth's bundle.
        builder.put(BUNDLE_FLOW_TYPE, FLOW_LOGIN_REAL_NAME_PAGE);
        builder.setRequestCode(FLOW_LOGIN_REAL_NAME_PAGE);
        builder.start();
    }


    public static void startRealNameValidate(@NonNull Context context, String url) {
        // The target URL is percent-encoded into the redirect_url parameter, so its own ? and &
        // characters cannot split the outer query. The full validation URL is also passed as the
        // main page.
        String nameValidateUrl = "https://u.sdk.example/uapp/front/validate?redirect_url=" + URLEncoder.encode(url);
        startBrowser(context, nameValidateUrl, "", true, nameValidateUrl);
    }

    public static void startBrowser(@NonNull Context context, String url,
                                    String title, boolean hideTitleLayout, String mainPage) {
        // This overload adds extra_micro_main_page. Neither startBrowser overload sets a request
        // code.
        FragmentRouter.Builder builder = FragmentRouter.Builder.of(context);
        builder.setTargetClass(MobileActivity.class);
        builder.put(BUNDLE_FLOW_TYPE, FLOW_BROWSER);
        builder.put("extra_url", url);
        builder.put("extra_title", title);
        builder.put("extra_hide_title_layout", hideTitleLayout);
        builder.put("extra_micro_main_page", mainPage);
        builder.start();
    }

    public static void startBrowser(@NonNull Context context, String url,
                                    String title, boolean hideTitleLayout) {
        FragmentRouter.Builder builder = FragmentRouter.Builder.of(context);
        builder.setTargetClass(MobileActivity.class);
        builder.put(BUNDLE_FLOW_TYPE, FLOW_BROWSER);
        builder.put("extra_url", url);
        builder.put("extra_title", title);
        builder.put("extra_hide_title_layout", hideTitleLayout);
        builder.start();
    }


    public void showFragment(Fragment fragment) {
        // Never removes the current page.
        showFragment(fragment, false);
    }

    /**
     *
     * @param fragment            Fragment
     * @param removeCurrentPage 是否移除当前页面
     */
    public void showFragment(Fragment fragment, boolean removeCurrentPage) {
        // 第一次直接添加
        if (getSupportFragmentManager().getFragments() == null
                || getSupportFragmentManager().getFragments().isEmpty()) {
            // The first page replaces the empty container with no back-stack entry, so it is the
            // root that onBackPressed ends the flow on. commitAllowingStateLoss avoids an
            // exception when the state is already saved, but such a commit may be lost on restore.
            beginFragmentTransaction()
                    .replace(ResourceHelper.getInstance().getResId("id", "fragment_container"), fragment, fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        } else {// 若不是第一次， 是否退出当前的页面
            // When removeCurrentPage is true and the back stack has an entry, the top page is
            // popped and the passed fragment is not shown. With an empty stack, it falls through
            // to the normal push.
            if (removeCurrentPage && getSupportFragmentManager().getBackStackEntryCount() > 0) {
                popFragment();
            } else {
                // The tag is the class's simple name, so two pages of the same class share a tag.
                beginFragmentTransaction()
                        .replace(ResourceHelper.getInstance().getResId("id", "fragment_container"), fragment, fragment.getClass().getSimpleName())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        }
    }

    public void showFragmentOver(Fragment from, Fragment to) {
        String simpleName = to.getClass().getSimpleName();
        // Unlike showFragment, this adds `to` and only hides `from`, so from's view and state
        // survive. A back press pops the entry named after to's class, which removes `to` and
        // shows `from` again.
        beginFragmentTransaction()
                .add(ResourceHelper.getInstance().getResId("id", "fragment_container"), to, simpleName)
                .hide(from)
                .addToBackStack(simpleName)
                .commitAllowingStateLoss();
    }
}
