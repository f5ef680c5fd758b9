/*
 * A dialog fragment that hosts a stack of BaseFragment pages in its child fragment manager, inside
 * the lg_main_dialog_content container. The first page, set with setContentFragment before
 * showing, replaces the container content. Each later page is added over the hidden previous one
 * with slide animations and a back stack entry. Back and popOrDismiss pop that stack until one
 * page remains, then dismiss the dialog. Cancelable state, transparent background, soft input mode
 * and enter/exit animation come from the arguments Bundle under the KEY_ constants, using the
 * parent's value when an option is absent.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;

import lib.union.game.sdk.core.common.config.DialogConfig;
import lib.union.game.sdk.core.common.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 调起Fragment主要载体
 */

public class MainDialog extends BaseDialogFragment {
    /**
     * Root page; null until setContentFragment is called, and canShow is false while it is null.
     */
    public BaseFragment content;
    /**
     * Holds an int compared against the DialogConfig.Animation type values.
     */
    public static final String KEY_FLOW_ANIMATION = "flow_animation";
    public static final String KEY_TRANSPARENT_BACKGROUND = "bundle_transparent_background";
    public static final String KEY_STATUS_BAR_STATUS = "bundle_status_bar_status";
    public static final String KEY_WINDOW_SOFT_INPUT_MODE = "bundle_window_soft_input_mode";
    public static final String KEY_CANCELABLE = "bundle_cancelable";

    /**
     * Scratch Bundle reused on every getFragments call below API 26 to hold the index being looked
     * up.
     */
    public final Bundle fragmentState = new Bundle();

    private FragmentTransaction createTransaction() {
        // The four ids are enter, exit, pop enter and pop exit. BaseFragment.onCreateAnimator
        // recognises them, so a push slides the new page in from the right and the old one out to
        // the left, and a pop reverses this.
        return getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        ResUtil.getAnimRes("lg_animator_slide_in_right"),
                        ResUtil.getAnimRes("lg_animator_slide_out_left"),
                        ResUtil.getAnimRes("lg_animator_slide_in_left"),
                        ResUtil.getAnimRes("lg_animator_slide_out_right")
                );
    }

    public void setContentFragment(BaseFragment fragment) {
        this.content = fragment;
    }


    @Override
    public boolean canCancel() {
        if (getArguments() != null) {
            // A missing key keeps the parent's answer.
            return getArguments().getBoolean(KEY_CANCELABLE, super.canCancel());
        }
        return super.canCancel();
    }

    @Override
    public void initContent() {
        // With no content the dialog is dismissed; showFragment then ignores the null page.
        if (this.content == null) {
            dismiss();
        }
        showFragment(null, content);
    }

    @Override
    public boolean canShow() {
        // 如果incoming参数或者内容fragment为空是不能够显示的
        return getArguments() != null && this.content != null;
    }

    @Override
    public boolean isTransparentBackground() {

        if (getArguments() != null) {
            return getArguments().getBoolean(KEY_TRANSPARENT_BACKGROUND, super.isTransparentBackground());
        }
        return super.isTransparentBackground();
    }

    @Override
    public boolean onBackPressed() {
        // Order of handling: the top page's own onBackPressed, then a pop when more than one page
        // exists, then the parent's handling. Example: with three pages and a top page that
        // returns false, one pop leaves two; with one page the parent decides.
        List<Fragment> fragments = getFragments();
        if (fragments.size() > 0) {
            Fragment topFragment = fragments.get(fragments.size() - 1);
            if (topFragment instanceof BaseFragment) {
                if (((BaseFragment) topFragment).onBackPressed()) {
                    return true;
                }
            }
            if (fragments.size() > 1) {
                getChildFragmentManager().popBackStack();
                return true;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public int getSoftInputMode() {
        // The containsKey check means only an explicitly stored mode overrides the parent's.
        if (getArguments() != null && getArguments().containsKey(KEY_WINDOW_SOFT_INPUT_MODE)) {
            return getArguments().getInt(KEY_WINDOW_SOFT_INPUT_MODE, super.getSoftInputMode());
        }
        return super.getSoftInputMode();
    }

    @Override
    public int getEnterAnimationStyle() {
        Bundle bundle = getArguments();
        // Example: LEFT maps to lg_style_dialog_animation_enter_left, resolved through
        // ResUtil.getStyleRes. DEFAULT, NONE and unknown values use the parent's style.
        int flowAnimation = DialogConfig.Animation.DEFAULT.type;
        if (bundle != null) {
            flowAnimation = bundle.getInt(KEY_FLOW_ANIMATION, flowAnimation);
        }

        String animationStyleName = null;
        if (DialogConfig.Animation.DEFAULT.type == flowAnimation || DialogConfig.Animation.NONE.type == flowAnimation) {
            return super.getEnterAnimationStyle();
        } else if (DialogConfig.Animation.LEFT.type == flowAnimation) {
            animationStyleName = "lg_style_dialog_animation_enter_left";
        } else if (DialogConfig.Animation.RIGHT.type == flowAnimation) {
            animationStyleName = "lg_style_dialog_animation_enter_right";
        } else if (DialogConfig.Animation.BOTTOM.type == flowAnimation) {
            animationStyleName = "lg_style_dialog_animation_enter_bottom";
        } else if (DialogConfig.Animation.TOP.type == flowAnimation) {
            animationStyleName = "lg_style_dialog_animation_enter_top";
        } else {
            return super.getEnterAnimationStyle();
        }
        return ResUtil.getStyleRes(animationStyleName);
    }

    @Override
    public int getExitAnimationStyle() {
        Bundle bundle = getArguments();
        // Reads the same key as getEnterAnimationStyle, so enter and exit always use the same
        // direction.
        int flowAnimation = DialogConfig.Animation.DEFAULT.type;

        if (bundle != null) {
            flowAnimation = bundle.getInt(KEY_FLOW_ANIMATION, flowAnimation);
        }
        String animationStyleName = null;
        if (DialogConfig.Animation.DEFAULT.type == flowAnimation || DialogConfig.Animation.NONE.type == flowAnimation) {
            return super.getExitAnimationStyle();
        } else if (DialogConfig.Animation.LEFT.type == flowAnimation) {
            animationStyleName = "lg_style_dialog_animation_exit_left";
        } else if (DialogConfig.Animation.RIGHT.type == flowAnimation) {
            animationStyleName = "lg_style_dialog_animation_exit_right";
        } else if (DialogConfig.Animation.BOTTOM.type == flowAnimation) {
            animationStyleName = "lg_style_dialog_animation_exit_bottom";
        } else if (DialogConfig.Animation.TOP.type == flowAnimation) {
            animationStyleName = "lg_style_dialog_animation_exit_top";
        } else {
            return super.getExitAnimationStyle();
        }
        return ResUtil.getStyleRes(animationStyleName);
    }

    @Override
    public String getLayoutName() {
        return "lg_dialog_main";
    }

    /**
     * 是否需要全屏显示
     */
    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    public void popOrDismiss() {
        // Pops while more than one page is on screen; the last page closes the dialog instead.
        if (getFragments().size() > 1) {
            getChildFragmentManager().popBackStack();
        } else {
            dismiss();
        }
    }

    public List<Fragment> getFragments() {
        // Never returns null; any failure yields the pages gathered so far, possibly none.
        List<Fragment> list = new ArrayList<>();
        try {
            FragmentManager fragmentManager = this.getChildFragmentManager();
            // android.app.FragmentManager offers getFragments only from API 26. Below that, each
            // int index is stored in the scratch Bundle and resolved with getFragment. The loop
            // stops at the first index that gives null or throws.
            if (Build.VERSION.SDK_INT < 26) {
                // API 26 以下按索引逐个取出已添加的fragment
                int i = 0;

                Fragment fragment;
                do {
                    this.fragmentState.putInt("key", i++);
                    fragment = null;

                    try {
                        fragment = fragmentManager.getFragment(this.fragmentState, "key");
                    } catch (Exception ignored) {
                    }

                    if (fragment == null) {
                        break;
                    }

                    list.add(fragment);
                } while (true);
            } else {
                list.addAll(fragmentManager.getFragments());
            }
        } catch (Throwable ignored) {
        }

        return list;
    }

    public void showFragment(BaseFragment from, BaseFragment to) {
        if (to != null) {
            // The dialog is set before the transaction so the new page's navigation calls work as
            // soon as it runs.
            to.setDialog(this);
            if (from == null) {
                // The first page replaces the container with no back stack entry and no custom
                // animations; the tag is the simple class name, so two pages of the same class
                // share a tag.
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(
                                ResUtil.getIdRes("lg_main_dialog_content"),
                                to,
                                to.getClass().getSimpleName()
                        )
                        .commitAllowingStateLoss();
            } else {
                String tag = to.getClass().getSimpleName();
                // The source is hidden rather than removed, and addToBackStack lets popBackStack
                // remove the new page and show the source again; commitAllowingStateLoss lets this
                // run even after state has been saved.
                createTransaction()
                        .hide(from)
                        .add(ResUtil.getIdRes("lg_main_dialog_content"), to, tag)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        }
    }
}
