/*
 * Base class for the pages shown inside a MainDialog. It wraps the layout named by the subclass in
 * a FrameLayout root, and once the activity is created it runs a fixed setup chain: argument
 * check, presenter creation and attach, prepareData, initViews, bindListeners, then loadData. It
 * releases the presenter when the view is destroyed. Navigation calls hide the soft keyboard and
 * then delegate to the dialog given through setDialog, so they do nothing until that dialog is
 * set. The visible, viewCreated and dataLoaded flags let pages whose isLazyLoad returns true defer
 * setup until they are both visible and have a view. Each visibility change re-applies this page's
 * status bar style to the host dialog.
 */
package com.ss.union.game.sdk.common.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import lib.union.game.sdk.core.common.mvp.BaseView;
import lib.union.game.sdk.core.common.mvp.Presenter;
import app.util.AppContextHolder;
import lib.union.game.sdk.core.common.util.ClickListenerWrapper;
import lib.union.game.sdk.core.common.util.ProgressUtil;
import lib.union.game.sdk.core.common.util.ResUtil;
import lib.union.game.sdk.core.common.util.ScreenUtil;
import lib.union.game.sdk.core.common.util.StatusBarUtil;
import lib.union.game.sdk.core.common.util.ToastUtil;
import app.core.util.log.AdLogger;

import java.util.List;

/**
 * 对话框内Fragment的基类
 */

public abstract class BaseFragment<C,P extends Presenter> extends Fragment implements BaseView {

    /**
     * 宿主的Context
     */
    public Context hostContext;
    /**
     * Built by createPresenter inside initPage and attached to this view; stays null when the
     * subclass returns none, and is released and set to null in onDestroyView.
     */
    public P presenter;
    /**
     * 是否可见
     */
    public boolean visible = false;
    /**
     * 是否已经加载过数据
     */
    public boolean dataLoaded = false;
    /**
     * 是否已经创建视图
     */
    public boolean viewCreated = false;
    /**
     * 是否已暂停
     */
    public boolean paused;
    /**
     * Subclass-defined data held only for getModel and setModel; nothing in this class reads it.
     */
    public C model;

    /**
     * 当前fragment的宿主组件
     */
    public MainDialog dialog;
    /**
     * 上一次的屏幕方向
     */
    public int lastOrientation = -1;

    /**
     * loading框
     */
    public ProgressDialog progressDialog;
    /**
     * FrameLayout built in onCreateView around the inflated layout; view lookups and hideSoftInput
     * work only inside it and return nothing before it exists.
     */
    public ViewGroup rootContainer;

    public void setContext(Context context) {
        this.hostContext = context;
    }

    /**
     * 根据资源名称查找view
     */
    public <T extends View> T findViewByName(String name) {
        int resID = ResUtil.getIdRes(name);
        return findViewById(resID);
    }

    public int getLayoutResId(String layoutName) {
        return ResUtil.getLayoutRes(layoutName);
    }

    /**
     * 在fragment的根view中查找view
     */
    public <T extends View> T findViewById(int id) {
        if (rootContainer == null) {
            return null;
        }
        return rootContainer.findViewById(id);
    }

    /**
     * A null source makes MainDialog replace the container content instead of hiding this page and
     * adding a back stack entry, so Back cannot return here.
     */
    public void replaceFragment(BaseFragment fragment) {
        if (dialog != null) {
            hideSoftInput();
            dialog.showFragment(null, fragment);
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            hideSoftInput();
            dialog.dismissAllowingStateLoss();
        }
    }

    public void log(String msg) {
        AdLogger.log(msg);
    }

    public C getModel(){
        return model;
    }

    public void setModel(C model) {
        this.model = model;
    }

    public Window getDialogWindow() {
        // Returns null while no host dialog has been set.
        if (dialog != null) {
            return dialog.getDialog().getWindow();
        }
        return null;
    }

    /**
     * 获取宿主的Context
     */
    @Override
    public Context getContext() {
        // Returns the context stored in onAttach or onCreateView rather than the framework's own,
        // so it stays null until one of those has run.
        return hostContext;
    }

    /**
     * 是否需要延迟加载
     */
    public boolean isLazyLoad() {
        return false;
    }

    public abstract boolean isValidArguments(Bundle bundle);

    /**
     * 初始化页面
     */
    public void initPage() {
        // Presenter creation comes first so prepareData can use it, views exist before listeners
        // are bound, and loadData runs last. Invalid arguments skip the whole chain, and goBack
        // pops this page or dismisses the dialog when it is the only page.
        if (isValidArguments(getArguments())) {
            setPresenter(createPresenter());
            prepareData();
            initViews();
            bindListeners();
            loadData();
        } else {
            // 参数无效时返回上一页
            log((getClass().getSimpleName()+" show error \uff0cparameter error"));
            goBack();
        }
    }

    @Override
    public void showLoading() {
        createLoadingDialog();
    }

    private void createLoadingDialog() {
        progressDialog = ProgressUtil.create();
    }

    private void dismissLoading() {
        // Only the most recent ProgressDialog from showLoading is referenced; it is dismissed here
        // and the field cleared.
        ProgressUtil.dismiss(progressDialog);
        progressDialog = null;
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    public void onVisible() {
        // Pages in the same dialog can ask for different status bar padding, color and darkness,
        // so the style is re-applied each time one becomes visible.
        visible = true;
        applyWindowStyle();
    }

    public void onInvisible() {
    }


    public void onLandscape() {

    }

    public void onPortrait() {

    }

    public boolean isTablet() {
        return ScreenUtil.isTablet();
    }

    public boolean hasStatusBarPadding() {
        return false;
    }

    public boolean isStatusBarDark() {
        return true;
    }

    public void setDialog(MainDialog dialog) {
        this.dialog = dialog;
    }

    public boolean hasBackStack() {
        // True only when the dialog holds more than one fragment, meaning there is a page to pop
        // back to.
        if (dialog != null) {
            List<Fragment> fragments = dialog.getFragments();
            if (fragments != null && fragments.size() > 1) {
                return true;
            }
        }
        return false;
    }

    public void pushFragment(BaseFragment fragment) {
        if (dialog != null) {
            hideSoftInput();
            // The current page is hidden rather than removed and the step is put on the back
            // stack, so popping shows it again with its views intact.
            dialog.showFragment(this, fragment);
        }
    }

    public void goBack() {
        if (dialog != null) {
            hideSoftInput();
            // Pops the top page when more than one page is present; otherwise dismisses the whole
            // dialog.
            dialog.popOrDismiss();
        }
    }

    /**
     * 处理返回键，返回true表示已处理
     */
    public boolean onBackPressed() {
        // MainDialog asks the top page first; returning true stops it from popping or dismissing.
        return false;
    }

    /**
     * 由子类实现，返回Fragment的布局名称
     */
    public abstract String getLayoutName();

    private void setPresenter(P presenter) {
        // attach hands this fragment to the presenter as its view; a null presenter is kept as
        // null without attaching.
        this.presenter = presenter;
        if (this.presenter != null) {
            this.presenter.attach(this);
        }
    }

    public abstract void initViews();

    public abstract void bindListeners();

    public P createPresenter() {
        return null;
    }

    public abstract void prepareData();

    /**
     * 加载数据，在prepareData、initViews、bindListeners之后调用
     */
    public abstract void loadData();

    private void releasePresenter() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }


    /**
     * 状态栏颜色
     */
    public String getStatusBarColor() {
        return "#00000000";
    }

    private void applyWindowStyle() {
        if (getHostDialog() != null) {
            // With padding enabled, the bar is made translucent, colored from getStatusBarColor
            // and set dark or light from isStatusBarDark; otherwise StatusBarUtil.reset is applied
            // to the dialog.
            if (hasStatusBarPadding()) {
                StatusBarUtil.setTranslucent(getHostDialog());
                StatusBarUtil.setColor(getHostDialog(), getStatusBarColor());
                StatusBarUtil.setDark(getHostDialog(), isStatusBarDark());
            } else {
                StatusBarUtil.reset(getHostDialog());
            }
        }
    }

    public void applyStatusBarPadding(View targetView) {
        if (targetView != null) {
            // Adds the status bar height to the existing top padding, so calling this twice on one
            // view adds the height twice.
            targetView.setPadding(
                    targetView.getPaddingLeft(),
                    targetView.getPaddingTop() + (StatusBarUtil.getHeight()),
                    targetView.getPaddingRight(),
                    targetView.getPaddingBottom()
            );
        }
    }

    public MainDialog getHostDialog() {
        return dialog;
    }

    private void lazyLoad() {
        // Example: a lazy page made visible before its view exists returns here, and the later
        // call from onActivityCreated, with viewCreated true, runs initPage. dataLoaded is set
        // before initPage so a second call cannot repeat setup; onDestroyView clears it so a
        // recreated view loads again.
        if (!visible || !viewCreated || dataLoaded) {
            // 不可见、视图未创建或已加载过时不处理
            return;
        }
        dataLoaded = true;
        this.initPage();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already set viewCreated, so for lazy pages only visibility decides
        // whether setup runs now; other pages always set up here.
        if (isLazyLoad()) {
            lazyLoad();
        } else {
            this.initPage();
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
        // From API 23 the framework calls onAttach(Context), which stores the context; below 23
        // only this overload is called, so the activity is stored here.
        if (Build.VERSION.SDK_INT < 23) {
            setContext(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // lastOrientation starts at -1, which equals no orientation value, so the first change
        // always passes this check; later changes that keep the same orientation are ignored.
        if (lastOrientation == newConfig.orientation)
            return;

        lastOrientation = newConfig.orientation;

        // Other values, such as ORIENTATION_UNDEFINED, are recorded but trigger no callback.
        if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            onLandscape();
        } else if (lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
            onPortrait();
        }

    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        try {
            Animator animator;
            // These are the ids MainDialog.createTransaction sets. Each is rebuilt in code as a
            // 400 ms horizontal slide of one screen width with no target: slide in from the right
            // starts at +width and ends at 0, slide out to the left goes from 0 to -width, and the
            // pop pair mirrors them.
            if (nextAnim == ResUtil.getAnimRes("lg_animator_slide_in_right")) {
                animator = ObjectAnimator.ofFloat(null,
                        "translationX",
                        ScreenUtil.getScreenWidth(), 0
                );
                animator.setDuration(400);
            } else if (nextAnim == ResUtil.getAnimRes("lg_animator_slide_out_left")) {
                animator = ObjectAnimator.ofFloat(null,
                        "translationX",
                        0, -ScreenUtil.getScreenWidth()
                );
                animator.setDuration(400);
            } else if (nextAnim == ResUtil.getAnimRes("lg_animator_slide_in_left")) {
                animator = ObjectAnimator.ofFloat(null,
                        "translationX",
                        -ScreenUtil.getScreenWidth(), 0
                );
                animator.setDuration(400);
            } else if (nextAnim == ResUtil.getAnimRes("lg_animator_slide_out_right")) {
                animator = ObjectAnimator.ofFloat(null,
                        "translationX",
                        0, ScreenUtil.getScreenWidth()
                );
                animator.setDuration(400);
            } else {
                // Any other animation id is left to the framework.
                animator = super.onCreateAnimator(transit, enter, nextAnim);
            }
            return animator;
        } catch (Throwable ignored) {
        }
        // Reached only when resolving resources or building the animator threw; the framework
        // default is used instead.
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context may not be stored yet at this point; the container's context is used then.
        if (hostContext == null) {

            hostContext = container.getContext();
        }

        // Without an inflater, one is made from the activity, then the host context, then the
        // application context holder, in that order of preference.
        if (inflater == null) {
            if (getActivity() != null) {
                inflater = LayoutInflater.from(getActivity());
            } else if (getContext() != null) {
                inflater = LayoutInflater.from(getContext());
            } else {
                if (AppContextHolder.get() != null) {
                    inflater = LayoutInflater.from(AppContextHolder.get());
                }
            }

        }
        // The root is always a new FrameLayout that fills its parent, whatever the subclass layout
        // looks like.
        rootContainer = new FrameLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootContainer.setLayoutParams(params);
        if (inflater != null) {
            int layoutResId = getLayoutResId(getLayoutName());
            // A resource id of 0 means the lookup failed. If the holder has no context yet, it is
            // given this page's application context and the lookup is tried once more.
            if (layoutResId == 0) {
                // 资源未找到且应用Context尚未初始化时，初始化后重新查找
                if (AppContextHolder.get() == null) {
                    AppContextHolder.set(getContext().getApplicationContext());
                    layoutResId = getLayoutResId(getLayoutName());
                }
            }
            // Inflated with no parent, so the layout's own root layout_ attributes are ignored and
            // the FrameLayout decides its size.
            rootContainer.addView(inflater.inflate(layoutResId, null));
        } else {
            rootContainer.addView(super.onCreateView(inflater, container, savedInstanceState));
        }
        // From here on, setUserVisibleHint and lazyLoad are allowed to proceed.
        viewCreated = true;
        paused = false;

        return rootContainer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these flags makes the next view creation run initPage again, which also creates
        // a new presenter.
        dataLoaded = false;
        visible = false;
        viewCreated = false;
        releasePresenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show steps from MainDialog.showFragment and back stack pops arrive here. A page
        // that is revealed again re-applies its status bar style through onVisible.
        visible = !hidden;

        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        // Only an added, non-hidden page restyles on resume, so pages hidden under the top of the
        // stack do not override its status bar.
        if (isAdded() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility is stored even before the view exists, so a later lazyLoad sees it; callbacks
        // run only after view creation.
        visible = isVisibleToUser;

        if (!viewCreated) {
            return;
        }

        if (isVisibleToUser) {
            if (isLazyLoad()) {
                lazyLoad();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.getInstance().show(msg);
    }

    public void hideSoftInput() {
        // Acts only when a view inside this page holds focus and the input method is active;
        // otherwise nothing happens.
        if (rootContainer != null && hostContext != null) {
            View focusView = rootContainer.findFocus();
            if (focusView != null) {
                InputMethodManager manager = (InputMethodManager) hostContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null && manager.isActive()) {
                    manager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
            }
        }
    }

    public View.OnClickListener wrapClickListener(View.OnClickListener listener) {
        return new ClickListenerWrapper(listener);
    }
}
