/*
 * Abstract page fragment shown inside a MainDialog: it wraps its layout in a FrameLayout, runs a
 * fixed chain of empty init hooks, and offers navigation, status bar, loading spinner and toast
 * helpers. Non-lazy pages run initPage from onActivityCreated; lazy pages wait in tryInitData
 * until visible and viewCreated are true and dataInitialized is false, which onActivityCreated,
 * setUserVisibleHint and onVisibleToUser each check. onDestroyView clears those three flags so a
 * recreated view initialises again. Navigation, dismissal and status bar calls go through
 * mainDialog and do nothing while it is unset.
 */
package com.ss.union.sdk.base.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import union.sdk.core.common.click.AntiShakeClickListener;
import lib.game.core.common.util.DisplayUtils;
import sdk.union.core.common.util.LoginSession;
import sdk.union.core.common.util.ResourceHelper;
import union.sdk.core.feature.account.manager.AccountManager;
import lib.game.core.main.account.manager.dialog.DialogUtils;
import lib.game.core.main.app.TopActivityHolder;
import lib.game.core.main.app.ui.StatusBarHelper;
import sdk.union.core.base.sms.FunnelTracker;

public abstract class BaseFragment extends Fragment implements LoginSession.LoginListener {

    public ViewGroup contentContainer;
    /**
     * Set from onAttach and returned by the overridden getContext, so it is null before attachment
     * unless setContext supplies it; onCreateView falls back to the container's context.
     */
    public Context context;
    /**
     * visible, viewCreated and dataInitialized together gate lazy initialisation in tryInitData.
     */
    public boolean visible = false;
    public ProgressDialog loadingDialog;
    public boolean dataInitialized = false;
    public boolean viewCreated = false;
    public MainDialog mainDialog;

    public abstract int getLayoutId();

    // Page hooks; initPage runs them in this order, each page overriding the names it uses.
    public void findViews() {}
    public void bindViews() {}
    public void initView() {}
    public void initViews() {}
    public void readArguments() {}
    public void bindData() {}
    public void initData() {}
    public void bindEvents() {}
    public void initListener() {}
    public void initListeners() {}
    public void bindListeners() {}
    public void setClickListeners() {}
    public void loadData() {}
    public void loadFeedbackData() {}
    public void afterInit() {}
    public void onLoadComplete() {}

    public boolean isLazyLoad() {
        return false;
    }

    public boolean consumeBackPress() {
        return false;
    }

    public boolean isStatusBarEnabled() {
        return false;
    }

    public boolean isStatusBarLightMode() {
        return true;
    }

    /**
     * ARGB colour string handed to StatusBarHelper, fully transparent by default, and used only
     * when isStatusBarEnabled returns true.
     */
    public String getStatusBarColor() {
        return "#00000000";
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public int getResourceId(String name) {
        return ResourceHelper.getInstance().getResourceIdByName(name);
    }

    private void tryInitData() {
        // dataInitialized is set before initPage so a hook that triggers another visibility change
        // cannot start a second run.
        if (visible && viewCreated && !dataInitialized) {
            dataInitialized = true;
            initPage();
        }
    }

    /**
     * Non-lazy pages call this straight from onActivityCreated without touching dataInitialized,
     * so it runs each time onActivityCreated does.
     */
    public void initPage() {
        findViews();
        bindViews();
        initView();
        initViews();
        readArguments();
        bindData();
        initData();
        bindEvents();
        initListener();
        initListeners();
        bindListeners();
        setClickListeners();
        loadData();
        loadFeedbackData();
        afterInit();
        onLoadComplete();
    }

    public void logAccount(String console){
        FunnelTracker.log("LightGameLog", "fun_account 帐号", console);
    }

    @CallSuper
    public void onVisibleToUser() {
        visible = true;
        // Lazy initialisation also needs getUserVisibleHint, so a page in a pager waits for its
        // hint; the status bar is reapplied on every call whether or not init runs.
        if (isLazyLoad() && getUserVisibleHint()) {
            tryInitData();
        }
        applyStatusBar();
    }

    @CallSuper
    public void onInvisibleToUser() {
    }

    public MainDialog getMainDialog() {
        return mainDialog;
    }

    public void setMainDialog(MainDialog mainDialog) {
        this.mainDialog = mainDialog;
    }

    /**
     * navigateTo passes this page as the first argument to showFragment, while navigateToRoot
     * passes null instead.
     */
    public void navigateTo(BaseFragment next) {
        if (null != mainDialog) {
            mainDialog.showFragment(this, next);
        }
    }

    public void navigateToRoot(BaseFragment next) {
        if (null != mainDialog) {
            mainDialog.showFragment(null, next);
        }
    }

    public final void applyStatusBar() {
        if (getMainDialog() != null) {
            // Enabled pages turn the bar on, then set its colour, then light mode; otherwise the
            // bar is disabled, so each page that becomes visible decides the bar for the shared
            // dialog.
            if (isStatusBarEnabled()) {
                StatusBarHelper.enableStatusBar(getMainDialog());
                StatusBarHelper.setStatusBarColor(getMainDialog(), getStatusBarColor());
                StatusBarHelper.setStatusBarLightMode(getMainDialog(), isStatusBarLightMode());
            } else {
                StatusBarHelper.disableStatusBar(getMainDialog());
            }
        }
    }

    public void goBack() {
        if (null != mainDialog) {
            mainDialog.goBack();
        }
    }

    public void dismissFragment() {
        goBack();
    }

    public void dismissDialog() {
        if (mainDialog != null) {
            mainDialog.dismiss();
        }
    }

    public ProgressDialog showLoadingDialog() {
        // Any failure, including a missing spinner view, is swallowed, so the returned dialog may
        // be null or not showing.
        try {
            // The dialog is created once and reused; each time it is shown again its content view
            // is reset and a fresh animation started.
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.createLoadingDialog(getActivity(), AccountManager.getInstance().isNightMode());
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
                // The layout is set after show, and the spinner image is then looked up in the
                // window's decor view.
                loadingDialog.setContentView(ResourceHelper.getInstance().getResourceId("layout", "lg_base_dialog_loading"));
                View loadingImage = loadingDialog.getWindow().getDecorView().findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_loading_iv"));

                // One linear turn per 1000 ms about the image centre, repeating forever, starting
                // after 10 ms.
                RotateAnimation animation =
                        new RotateAnimation(0f, 359f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);
                animation.setDuration(1000);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setFillAfter(true);
                animation.setStartOffset(10);
                loadingImage.startAnimation(animation);
            }
        } catch (Throwable t) {
            // do nothing
        }
        return loadingDialog;
    }

    public void dismissLoadingDialog() {
        try {
            // Does nothing when the dialog was never created or is already hidden; errors are
            // swallowed.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Throwable t) {
            // do nothing
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lazy pages only try, since the page may not be visible yet; others initialise at once.
        if (isLazyLoad()) {
            tryInitData();
        } else {
            initPage();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setContext(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 the framework calls only this overload, so the context is taken here; on
        // API 23 and later onAttach(Context) sets it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setContext(activity);
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        try {
            ObjectAnimator animator;
            // Four named animator resources are replaced by translationX animators spanning the
            // top activity's screen width over 400 ms; on a 1080 px screen slide-in-right runs
            // 1080 to 0 and slide-out-left 0 to -1080. Any other id, or any failure, uses the
            // default animator.
            if (nextAnim == ResourceHelper.getInstance().getResourceId("animator", "lg_animator_slide_in_right")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", DisplayUtils.getScreenWidth(TopActivityHolder.getTopActivity()), 0);
                animator.setDuration(400);
            } else if (nextAnim == ResourceHelper.getInstance().getResourceId("animator", "lg_animator_slide_out_left")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", 0, -DisplayUtils.getScreenWidth(TopActivityHolder.getTopActivity()));
                animator.setDuration(400);
            } else if (nextAnim == ResourceHelper.getInstance().getResourceId("animator", "lg_animator_slide_in_left")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", -DisplayUtils.getScreenWidth(TopActivityHolder.getTopActivity()), 0);
                animator.setDuration(400);
            } else if (nextAnim == ResourceHelper.getInstance().getResourceId("animator", "lg_animator_slide_out_right")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", 0, DisplayUtils.getScreenWidth(TopActivityHolder.getTopActivity()));
                animator.setDuration(400);
            } else {
                return super.onCreateAnimator(transit, enter, nextAnim);
            }
            return animator;
        } catch (Throwable e) {
            return super.onCreateAnimator(transit, enter, nextAnim);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            context = container.getContext();
        }
        // A null inflater falls back to the activity, then this fragment's context, then the top
        // activity.
        LayoutInflater layoutInflater = inflater;
        if (layoutInflater == null) {
            if (getActivity() != null) {
                layoutInflater = LayoutInflater.from(getActivity());
            } else if (getContext() != null) {
                layoutInflater = LayoutInflater.from(getContext());
            } else if (TopActivityHolder.getTopActivity() != null) {
                layoutInflater = LayoutInflater.from(TopActivityHolder.getTopActivity());
            }
        }
        // The page is wrapped in a full-size FrameLayout so that findViewInPage searches only this
        // page's views.
        contentContainer = new FrameLayout(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.setLayoutParams(layoutParams);
        if (layoutInflater != null) {
            // Inflated with no root, so the layout's root is added with FrameLayout's default
            // match-parent params.
            contentContainer.addView(layoutInflater.inflate(getLayoutId(), null));
        } else {
            contentContainer.addView(super.onCreateView(inflater, container, savedInstanceState));
        }
        // Set here because onActivityCreated follows onCreateView, so the lazy check there can
        // pass.
        viewCreated = true;
        return contentContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the gates lets a recreated view run initPage again in lazy mode.
        dataInitialized = false;
        visible = false;
        viewCreated = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing through a transaction drives visibility here; showing the page runs
        // onVisibleToUser and so may trigger lazy init and status bar setup.
        visible = !hidden;
        if (hidden) {
            onInvisibleToUser();
        } else {
            onVisibleToUser();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume counts as becoming visible only for an added, unhidden page, so the status bar
        // is reapplied each time such a page resumes.
        if (isAdded() && !isHidden()) {
            onVisibleToUser();
        }
    }

    public View getDialogDecorView() {
        // Returns the MainDialog's window decor, or null when there is no dialog.
        if (mainDialog != null && mainDialog.getDialog() != null) {
            Window window = mainDialog.getDialog().getWindow();
            return window.getDecorView();
        }
        return null;
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is stored even before the view exists; a pager calling this with true before
        // onCreateView makes the later onActivityCreated pass tryInitData in lazy mode.
        visible = isVisibleToUser;
        if (!viewCreated) {
            return;
        }
        if (isVisibleToUser) {
            if (isLazyLoad()) {
                tryInitData();
            }
            onVisibleToUser();
        } else {
            onInvisibleToUser();
        }
    }

    public View.OnClickListener wrapClickListener(View.OnClickListener clickListener) {
        return new AntiShakeClickListener(clickListener);
    }

    public void applyStatusBarPadding(View view) {
        if (view != null) {
            // Adds to the existing top padding, so calls stack: top 10 px with a 24 px status bar
            // becomes 34, then 58 on a second call.
            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop() + StatusBarHelper.getStatusBarHeight(),
                    view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    public <T extends View> T findViewInPage(int viewResId) {
        // Searches only this page's container and returns null before onCreateView; the result
        // takes the caller's requested type, so a mismatch fails at the caller.
        if (contentContainer == null) {
            return null;
        }
        return contentContainer.findViewById(viewResId);
    }

    public <T extends View> T findViewByResId(int viewResId) {
        return findViewInPage(viewResId);
    }

    public <T extends View> T findViewByName(String viewName) {
        int viewId = ResourceHelper.getInstance().getResourceId("id", viewName);
        return findViewInPage(viewId);
    }

    /**
     * Centre gravity is the default placement.
     */
    public static void showToast(Activity activity, int code, String message) {
        showToastWithGravity(activity, code, message, Gravity.CENTER);
    }


    public static void showToastWithGravity(Activity activity, int code, String message, int gravity) {
        // A message gets the code appended unless it is 0, e.g. "Failed" with 1001 becomes
        // "Failed(1001)"; an empty or null message is replaced by the string from
        // DialogUtils.getErrorMessageRes(code), always followed by the code, even 0.
        if (!TextUtils.isEmpty(message)) {
            if (code != 0) {
                DisplayUtils.showToast(activity, message + "(" + code + ")", gravity);
            } else {
                DisplayUtils.showToast(activity, message, gravity);
            }
        } else {
            DisplayUtils.showToast(activity, activity.getResources().getString(DialogUtils.getErrorMessageRes(code)) + "(" + code + ")", gravity);
        }
    }
}
