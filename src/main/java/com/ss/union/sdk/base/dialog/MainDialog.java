/*
 * Hosts a dialog whose content is a stack of child fragments inside the lg_main_dialog layout. The
 * arguments bundle drives most settings: flow_type marks the data ready, flow_animation picks the
 * window styles, and other keys set back cancelling, dimming and soft input. initViews asks
 * FragmentFactory for the first page, and later pages are pushed onto the child back stack with
 * slide animators. Back presses go to the children first, then pop the stack.
 */
package com.ss.union.sdk.base.dialog;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;

import sdk.union.core.common.util.ResourceHelper;
import lg.union.sdk.module.dialog.flow.DialogAnimation.AnimationType;
import lg.union.sdk.module.dialog.flow.FragmentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 管理所有dialog相关的fragment
 */
public class MainDialog extends BaseDialogFragment {
    /**
     * Handed to FragmentFactory in initViews, so setFlowData must run before the views are built
     * or the factory gets null.
     */
    public Object flowData;
    /**
     * Scratch bundle that getChildFragments reuses on older platforms to pass index keys to the
     * fragment manager; it is shared across calls.
     */
    public final Bundle keyBundle = new Bundle();

    public void setFlowData(Object flowData) {
        this.flowData = flowData;
    }

    @Override
    public boolean isDataReady() {
        Bundle bundle = getArguments();
        // A missing flow_type reads as -1, so an absent key and an explicit -1 both mean the data
        // is not ready.
        return bundle != null && bundle.getInt("flow_type", -1) != -1;
    }

    @Override
    public void initViews() {
        BaseFragment baseFragment = FragmentFactory.createFragment(getArguments(), flowData);
        // With no fragment the dialog dismisses, and the showFragment call below then does nothing
        // because switchFragment returns on a null target.
        if (baseFragment == null) {
            dismiss();
        }
        showFragment(null, baseFragment);
    }

    @Override
    public boolean shouldDismissOnBack() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // bundle_cancelable wins when present; otherwise the base class default is kept.
            return bundle.getBoolean("bundle_cancelable", super.shouldDismissOnBack());
        }
        return super.shouldDismissOnBack();
    }

    @Override
    public int getEnterAnimation() {
        Bundle bundle = getArguments();
        // A missing bundle behaves as DEFAULT. For example, RIGHT resolves
        // lg_style_dialog_animation_enter_right by name, while DEFAULT, NONE and any unlisted
        // value fall back to the base animation.
        int animationType = AnimationType.DEFAULT.value;
        if (bundle != null) {
            animationType = bundle.getInt("flow_animation", animationType);
        }

        if (AnimationType.DEFAULT.value == animationType) {
            return super.getEnterAnimation();
        } else if (AnimationType.RIGHT.value == animationType) {
            return ResourceHelper.getInstance().getIdentifier("style", "lg_style_dialog_animation_enter_right");
        } else if (AnimationType.LEFT.value == animationType) {
            return ResourceHelper.getInstance().getIdentifier("style", "lg_style_dialog_animation_enter_left");
        } else if (AnimationType.BOTTOM.value == animationType) {
            return ResourceHelper.getInstance().getIdentifier("style", "lg_style_dialog_animation_enter_bottom");
        } else if (AnimationType.TOP.value == animationType) {
            return ResourceHelper.getInstance().getIdentifier("style", "lg_style_dialog_animation_enter_top");
        } else if (AnimationType.NONE.value == animationType) {
            return super.getEnterAnimation();
        }
        return super.getEnterAnimation();
    }

    @Override
    public int getExitAnimation() {
        Bundle bundle = getArguments();
        // Same mapping as getEnterAnimation but with the exit styles; keep both chains in step
        // when adding a type.
        int animationType = AnimationType.DEFAULT.value;
        if (bundle != null) {
            animationType = bundle.getInt("flow_animation", animationType);
        }
        if (AnimationType.DEFAULT.value == animationType) {
            return super.getExitAnimation();
        } else if (AnimationType.RIGHT.value == animationType) {
            return ResourceHelper.getInstance().getIdentifier("style", "lg_style_dialog_animation_exit_right");
        } else if (AnimationType.LEFT.value == animationType) {
            return ResourceHelper.getInstance().getIdentifier("style", "lg_style_dialog_animation_exit_left");
        } else if (AnimationType.BOTTOM.value == animationType) {
            return ResourceHelper.getInstance().getIdentifier("style", "lg_style_dialog_animation_exit_bottom");
        } else if (AnimationType.TOP.value == animationType) {
            return ResourceHelper.getInstance().getIdentifier("style", "lg_style_dialog_animation_exit_top");
        } else if (AnimationType.NONE.value == animationType) {
            return super.getExitAnimation();
        }
        return super.getExitAnimation();
    }

    @Override
    public boolean isDimDisabled() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getBoolean("bundle_transparent_background", super.isDimDisabled());
        }
        return super.isDimDisabled();
    }

    @Override
    public boolean isBackKeyIgnored() {
        // Returning true keeps the dialog open. Each BaseFragment child may consume the press
        // first, and the stack is popped only if none does. With a first page and one pushed page
        // there are two children, so the pushed page is popped; with one child the base rule
        // decides.
        List<Fragment> fragments = getChildFragments();

        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                if (baseFragment.consumeBackPress()) {
                    return true;
                }
            }
        }

        if (fragments.size() > 1) {
            getChildFragmentManager().popBackStack();
            return true;
        }

        return super.isBackKeyIgnored();
    }

    @Override
    public int getSoftInputMode() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("bundle_window_soft_input_mode")) {
            return bundle.getInt("bundle_window_soft_input_mode", super.getSoftInputMode());
        }
        return super.getSoftInputMode();
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindEvents() {
    }

    @Override
    public void initListeners() {
    }

    public void goBack() {
        // More than one child means a page was pushed, so popping shows the previous page; the
        // last page closes the dialog instead.
        if (getChildFragments().size() > 1) {
            getChildFragmentManager().popBackStack();
        } else {
            dismiss();
        }
    }

    public final FragmentTransaction createSlideTransaction() {
        // Arguments follow setCustomAnimations order: enter from the right, exit to the left, then
        // on pop enter from the left and exit to the right.
        return getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        ResourceHelper.getInstance()
                                .getIdentifier("animator", "lg_animator_slide_in_right"),
                        ResourceHelper.getInstance()
                                .getIdentifier("animator", "lg_animator_slide_out_left"),
                        ResourceHelper.getInstance()
                                .getIdentifier("animator", "lg_animator_slide_in_left"),
                        ResourceHelper.getInstance()
                                .getIdentifier("animator", "lg_animator_slide_out_right"));
    }

    public final List<Fragment> getChildFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            // On API 26 and above the manager lists its fragments directly, and they are copied
            // into a new list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                List<Fragment> fragments = fragmentManager.getFragments();
                fragmentList.addAll(fragments);
                return fragmentList;
            }
            // 低版本没有getFragments()，按序号逐个取出已添加的fragment
            int index = 0;
            // Each index is stored under "key" and resolved by getFragment. The first index that
            // yields null or throws ends the scan, so filled indexes 0 to 2 with 3 empty give
            // three fragments.
            while (true) {
                keyBundle.putInt("key", index++);
                Fragment fragment = null;
                try {
                    fragment = fragmentManager.getFragment(keyBundle, "key");
                } catch (Exception e) {
                    // ignore
                }
                if (fragment == null) {
                    break;
                }
                fragmentList.add(fragment);
            }
        } catch (Throwable t) {
            // ignore
        }
        // Any failure returns what was collected so far, which may be an empty list.
        return fragmentList;
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getInstance().getLayoutId("lg_main_dialog");
    }

    public void showFragment(BaseFragment from, BaseFragment to) {
        switchFragment(from, to, true);
    }


    public final void switchFragment(BaseFragment from, BaseFragment to, boolean isAnimation) {
        if (to == null) {
            return;
        }

        to.setMainDialog(this);
        // A null source means the first page. It replaces the content without a back-stack entry,
        // so no pop removes it.
        if (from == null) {
            getChildFragmentManager().beginTransaction().replace(ResourceHelper.getInstance().getIdentifier("id", "id_lg_main_dialog_content"), to, to.getClass().getSimpleName()).commitAllowingStateLoss();
            return;
        }
        String tag = to.getClass().getSimpleName();
        FragmentTransaction ft = createSlideTransaction();
        // When isAnimation is false the source page stays visible under the new one; the slide
        // animators apply either way.
        if (isAnimation) {
            ft.hide(from);
        }
        // The back-stack entry lets goBack and the back key pop this page and show the hidden
        // source again; commitAllowingStateLoss lets the switch run after state is saved, but then
        // the change is not restored.
        ft.add(ResourceHelper.getInstance().getIdentifier("id", "id_lg_main_dialog_content"), to, tag)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
