/*
 * Abstract base for SDK login-flow screens. It inflates a shared container layout, puts the
 * subclass's content layout into it, and wires the header and footer controls (close, back,
 * agreement links, age tips) to one debounced click handler that also reports analytics.
 * Subclasses supply getContentLayoutName and onCloseClicked. onCreate reads argument flags that
 * initViews applies later, and onCreateView must set containerView before initViews, because every
 * view lookup searches it. Errors go back either by finishing the activity with a result intent or
 * by dispatching the intent through SdkConfig without finishing.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ss.union.sdk.age_tips.AgeTipsImageView;
import com.ss.union.sdk.age_tips.LGAgeTipsDetailFragment;
import com.ss.union.sdk.base.view.BaseContainerLayout;

import union.sdk.core.common.click.AntiShakeClickListener;
import game.sdk.core.common.util.KeyboardVisibilityHelper;
import sdk.union.core.common.util.ResourceHelper;
import sdk.union.core.common.util.StatusBarUtils;
import light.game.sdk.common.config.UrlConfig;
import light.game.sdk.login.core.event.AnalyticsLogger;
import sdk.shared.core.login.module.data.model.report.AnalyticsReporter;
import lib.union.core.config.base.SdkConfig;
import union.sdk.core.feature.account.manager.AccountManager;
import sdk.union.core.base.ui.config.density.DensityUtils;
import light.game.sdk.login.agetips.AgeTipsEventLogger;
import light.game.sdk.login.agetips.AgeTipsSettings;
import light.game.sdk.login.input.InputMethodUtils;
import sdk.union.core.base.widget.view.ViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面容器基类.
 */
public abstract class AbsMobileContainerFragment extends AbsMobileFragment implements View.OnClickListener,
    KeyboardVisibilityHelper.KeyboardVisibilityCallback {

  /**
   * Root of the inflated container, set in onCreateView; findButton and findView search only
   * inside it, so lookups made before onCreateView have nothing to search.
   */
  public View containerView;

  public ImageView logoView; //头部LOGO
  public FrameLayout titleContainer; //标题+headview
  public LinearLayout contentContainer; //HeadView下的内容container
  public View backButton; //返回
  public View closeButton; //关闭

  public TextView userAgreementView; //用户协议
  public TextView privacyPolicyView; //隐私协议

  public AgeTipsImageView ageTipsView; // 0-18岁

  public TextView containerTitleView; //标题

  /**
   * Read from arguments in onCreate and folded into showBackButton there.
   */
  public boolean fromLoginOrRealName; //从注册或者实名页进来

  /**
   * Both flags are only applied to view visibility in initViews, so changing them after the views
   * exist has no visible effect.
   */
  public boolean showBackButton = false; // 是否需要显示返回键，从注册和实名进来的默认有返回键
  public boolean showCloseButton = true; // 是否需要显示关闭键

  /**
   * 上次点击的时间
   */
  public long lastClickTime = System.currentTimeMillis();

  /**
   * 获取内容的layout.
   */
  public abstract String getContentLayoutName();

  /**
   * 视图创建完成后调用
   */
  public void onViewsCreated() {

  }

  public boolean isKeyboardAdjustEnabled() {
    return true;
  }

  /**
   * 关闭点击事件处理.
   */
  public abstract void onCloseClicked();

  /**
   * 关闭点击后，调用 onCloseClicked 之前执行的方法
   */
  public void onBeforeClose() {

  }

  /**
   * 打开一个fragment，并把传入的title和url作为参数.
   *
   * @param url 网页url
   * @param title 网页标题
   */
  @Override
  public void openBrowser(String url, String title, int index) {
    // Hides the keyboard before the browser fragment covers this screen.
    InputMethodUtils.hideSoftInput(getContext());
    Bundle bundle = new Bundle();
    bundle.putString("extra_url", url);
    bundle.putString("extra_title", title);
    // The callers in this class always pass 0 for index.
    bundle.putInt("index", index);
    Fragment fragment = new BrowserFragment();
    fragment.setArguments(bundle);
    openFragment(fragment);
  }

  /**
   * The timestamp is refreshed on every click, including ignored ones, so steady tapping is
   * ignored throughout: with lastClickTime at 0, clicks at 400 and 800 ms each see a 400 ms gap
   * and are dropped. Because lastClickTime starts at construction time, a click within 500 ms of
   * creating the fragment is also dropped.
   */
  @Override
  public void onClick(View v) {
    // 500ms 内的重复点击忽略
    if (System.currentTimeMillis() - lastClickTime > 500L) {
      onViewClicked(v);
    }
    lastClickTime = System.currentTimeMillis();
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // getArguments must not be null here, or these calls throw NullPointerException; a missing
    // action_type becomes an empty string.
    actionType = getArguments().getString("action_type", "");
    fromLoginOrRealName = getArguments().getBoolean("key_from_login_or_real_name", false);
    // The back button shows when this fragment's tag names a back stack entry, or when it was
    // opened from login or real-name. initViews reads this in onCreateView, which runs after
    // onCreate.
    showBackButton = isInBackStack() || fromLoginOrRealName;
    // The close button defaults to visible unless the arguments set this key to false.
    showCloseButton = getArguments().getBoolean("key_is_show_close_btn", true);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The cast requires the root of this layout to be a BaseContainerLayout.
    BaseContainerLayout baseLayout = (BaseContainerLayout) inflater
        .inflate(ResourceHelper.getInstance().getLayoutId("lg_tt_ss_base_layout"), container, false);
    baseLayout.setContentLayout(getContentLayoutName()); //替换slot 内容
    containerView = baseLayout;
    // Any failure, including a missing color resource, is swallowed so view creation still
    // finishes.
    try {
      int theme_bg = ResourceHelper.getInstance().getIdentifier("color", "login_mask_bg");
      int color = ContextCompat.getColor(getContext(), theme_bg);
      StatusBarUtils.setStatusBar(getActivity(), color, 0);
    } catch (Throwable e) {
      try {
        // 失败时改用颜色值 0
        StatusBarUtils.setStatusBar(getActivity(), 0, 0);
      } catch (Throwable err) {
      }
    }
    // Sets fitsSystemWindows on both the decor view and the container; any failure here, such as a
    // detached activity, is ignored.
    try {
      getActivity().getWindow().getDecorView().setFitsSystemWindows(true);
      containerView.setFitsSystemWindows(true);
    } catch (Throwable e) {
    }
    // Must follow the containerView assignment, because findButton and findView search inside
    // containerView.
    initViews();
    onViewsCreated();
    return baseLayout;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Pops only the top entry, and does nothing when the back stack is empty; popBackStack is
   * asynchronous, so the pop happens after this call returns.
   */
  public void popBackStackIfAny() {
    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
      getActivity().getSupportFragmentManager().popBackStack();
    }
  }

  /**
   * Compares this fragment's tag with the name of each back stack entry; TextUtils.equals treats
   * two nulls as equal, so an untagged fragment matches any entry added with a null name.
   */
  public boolean isInBackStack() {
    final String tag = getTag();
    final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
      if (TextUtils.equals(tag, fragmentManager.getBackStackEntryAt(i).getName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Views are matched by identity against the fields set in initViews; any other view is ignored.
   * On close, the keyboard is hidden first, then onBeforeClose runs before onCloseClicked.
   */
  public void onViewClicked(View v) {
    if (v == closeButton) {
      InputMethodUtils.hideSoftInput(getContext());
      onBeforeClose();
      onCloseClicked();
    } else if (v == userAgreementView) {
      // Each link reports its click first and then opens the matching URL with a localized title.
      logUserAgreementClick();
      openBrowser(UrlConfig.getUserAgreementUrl(), getResourceString("tt_ss_user_agreement"), 0);
    } else if (v == privacyPolicyView) {
      logPrivacyPolicyClick();
      openBrowser(UrlConfig.getPrivacyPolicyUrl(), getResourceString("tt_ss_user_service_term"),
          0);
    } else if (v == backButton) {
      InputMethodUtils.hideSoftInput(getContext());
      popBackStackIfAny();
    } else if (v == ageTipsView) {
      InputMethodUtils.hideSoftInput(getContext());
      // Opens the age-tips detail with no arguments and reports the click after opening it.
      openFragment(LGAgeTipsDetailFragment.newInstance((Bundle) null));
      logAgeTipsClick();
    }
  }

  private void logAgeTipsClick() {
    // Only limits 16, 12 and 8 have events; any other value logs nothing.
    int ageLimit = AgeTipsSettings.get(getActivity()).ageLimit;
    if (ageLimit == 16) {
      AgeTipsEventLogger.log("sixteen_click");
    } else if (ageLimit == 12) {
      AgeTipsEventLogger.log("twelve_click");
    } else if (ageLimit == 8) {
      AgeTipsEventLogger.log("eight_click");
    }
  }

  /**
   * Both link reports use the same key, launch_click, and differ only in its value.
   */
  private void logUserAgreementClick() {
    Map<String, String> values = new HashMap<>();
    values.put("launch_click", "user_agreement");
    AnalyticsReporter.report(values);
  }

  private void logPrivacyPolicyClick() {
    Map<String, String> values = new HashMap<>();
    values.put("launch_click", "phone_privacy");
    AnalyticsReporter.report(values);
  }

  /**
   * Every event from these helpers is logged under the fixed category Light_GAME.
   */
  public void trackEvent(String action, String status) {
    AnalyticsLogger.log("Light_GAME", action, status);
  }

  public void trackEventWithExtra(String action, String status, String extra) {
    AnalyticsLogger.log("Light_GAME", action, status, extra);
  }

  /**
   * Returns without acting when the activity is gone or already finishing, so the result is not
   * set twice. The intent carries the module name, the fixed error code -1004 and the message, and
   * is returned with RESULT_OK before the activity finishes.
   */
  private void finishWithError(String msg, String moduleName) {
    Activity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    Intent data = new Intent();
    data.putExtra("result_code", moduleName);
    data.putExtra("error_code", -1004);
    data.putExtra("error_msg", msg);
    activity.setResult(Activity.RESULT_OK, data);
    activity.finish();
  }

  /**
   * Builds the same intent shape as finishWithError but with a caller-chosen code, and hands it to
   * SdkConfig.dispatchResult instead of finishing the activity.
   */
  public void sendErrorResult(int code, String msg, String moduleName) {
    Activity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    Intent data = new Intent();
    data.putExtra("result_code", moduleName);
    data.putExtra("error_code", code);
    data.putExtra("error_msg", msg);
    SdkConfig.getInstance().dispatchResult(9, data);
  }

  /**
   * Reports the failure under the login module name and closes the activity.
   */
  public final void finishLogin(String msg) {
    finishWithError(msg, "login");
  }

  /**
   * Same as finishLogin, under the switch_account module name.
   */
  public final void finishSwitchAccount(String msg) {
    finishWithError(msg, "switch_account");
  }

  /**
   * Every control uses this fragment as its listener, so all taps pass through the 500 ms check in
   * onClick before onViewClicked.
   */
  public void initViews() {
    ViewHolder closeV = findButton("lg_btn_close");
    closeV.setOnClickListener(this);
    closeButton = closeV.getView();

    ViewHolder backV = findButton("lg_btn_back");
    backV.setOnClickListener(this);
    backButton = backV.getView();

    ViewHolder userAgreementV = findButton("lg_tv_login_user_agreement");
    userAgreementV.setOnClickListener(this);
    userAgreementV.applyLinkStyle();
    userAgreementView = (TextView) (userAgreementV.getView());

    ViewHolder privacyV = findButton("lg_tv_login_privacy_policy");
    privacyV.setOnClickListener(this);
    privacyV.applyLinkStyle();
    privacyPolicyView = (TextView) (privacyV.getView());

    logoView = (ImageView) findView("lg_tt_ss_base_container_logo");
    containerTitleView = findView("lg_tt_ss_base_container_title");
    contentContainer = findView("lg_content_container");
    titleContainer = findView("lg_title_container");
    ageTipsView = findView("lg_tt_ss_base_container_age_tips");
    ageTipsView.setOnClickListener(new AntiShakeClickListener(this));
    ageTipsView.showAgeTips(getActivity(), 2);
    // Must follow the button assignments above and uses the flags set in onCreate.
    backButton.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
    closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
    // Runs last because it needs logoView, containerTitleView and the containers assigned above.
    updateLayoutForTitle(AccountManager.getInstance().shouldShowLogo());
  }

  /**
   * Returns early while logoView is null, which means before initViews has run. Only the
   * non-fullscreen branch changes layout params, so going back to fullscreen later keeps the
   * compact values set here.
   */
  public final void updateLayoutForTitle(boolean fullscreen) {
    if (logoView == null) {
      return;
    }
    logoView.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
    containerTitleView.setVisibility(fullscreen ? View.GONE : View.VISIBLE);

    if (!fullscreen) {
      // These casts fix the parent types: contentContainer and closeButton must sit in a
      // FrameLayout and titleContainer in a LinearLayout, or a ClassCastException is thrown.
      FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
      contentParams.topMargin = 0;
      contentContainer.setLayoutParams(contentParams);

      LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleContainer
          .getLayoutParams();
      // dp2px scales by screen density; for example, 64 dp at density 2.0 becomes 128 px.
      titleParams.height = DensityUtils.dp2px(getContext(), 64);
      titleContainer.setLayoutParams(titleParams);

      ViewGroup.MarginLayoutParams backParams = (ViewGroup.MarginLayoutParams) backButton
          .getLayoutParams();
      backParams.topMargin = DensityUtils.dp2px(getContext(), 24);
      backParams.leftMargin = DensityUtils.dp2px(getContext(), 22);
      backButton.setLayoutParams(backParams);

      FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
      // Right-aligns the close button and centres it vertically in the 64 dp title bar; topMargin
      // is zeroed so the centring is not offset.
      closeParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
      closeParams.topMargin = 0;
      closeParams.rightMargin = DensityUtils.dp2px(getContext(), 21);
      closeButton.setLayoutParams(closeParams);
    }
  }

  /**
   * Looks up the view by resource name inside containerView and returns it wrapped in a
   * ViewHolder.
   */
  public ViewHolder findButton(String name) {
    return getViewHolder(containerView, name);
  }

  /**
   * The generic return is an unchecked cast, so assigning the result to the wrong view type throws
   * ClassCastException at the caller.
   */
  public <T extends View> T findView(String name) {
    return findViewByIdName(containerView, name);
  }

  /**
   * Resolves a string by its resource name through the shared ResourceHelper instance.
   */
  public String getResourceString(String name) {
    return ResourceHelper.getInstance().getString(name);
  }
}
