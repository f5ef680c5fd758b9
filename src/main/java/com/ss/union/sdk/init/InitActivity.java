/*
 * Single host activity for three init flows (a browser page, a privacy policy page and a
 * permission request), chosen by the integer extra flow_type. The static starters build an intent
 * through newFlowBuilder. onCreate or onNewIntent then reads flow_type, and showFragmentForFlow
 * builds the matching fragment, which replaceFragment puts into fragment_container with slide
 * animations. The first fragment goes in without a back stack entry and later ones are stacked, so
 * back presses walk them in reverse until the stack is empty and the activity closes.
 */
package com.ss.union.sdk.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.sdk.init.fragment.InitBrowserFragment;
import com.ss.union.sdk.init.fragment.PermissionFragment;
import com.ss.union.sdk.init.fragment.PrivacyPolicyFragment;

import lib.shared.base.common.activity.ActivityStack;
import lib.shared.base.common.util.BackPressHelper;
import sdk.union.core.common.util.ResourceHelper;
import lib.shared.base.common.util.ScreenUtils;
import app.util.AppContextHolder;
import lib.shared.base.feature.permission.check.impl.PermissionChecker;
import lib.shared.base.flow.navigation.launcher.ActivityLauncher;
import sdk.union.core.feature.account.event.FragmentBuilder;

import java.util.ArrayList;
import java.util.List;

public class InitActivity extends FragmentActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ScreenUtils.adjust(this);
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getInstance().getLayout("lg_init_activity"));
        // A missing flow_type reads as -1 and finishes the activity before any fragment is added.
        int flowType = getIntent().getIntExtra("flow_type", -1);
        if (flowType == -1) {
            finish();
            return;
        }
        showFragmentForFlow(getIntent(), flowType);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance switches to the new flow; here a missing flow_type falls to the
        // default case and nothing changes.
        showFragmentForFlow(intent, intent.getIntExtra("flow_type", -1));
    }

    public final void showFragmentForFlow(Intent intent, int flowType) {
        switch (flowType) {
            // The browser and permission fragments receive all intent extras as arguments, which
            // carry extra_url or the permission keys; the privacy policy fragment gets none.
            case MobileActivity.FLOW_BROWSER: {
                FragmentBuilder.Builder builder = FragmentBuilder.of(InitBrowserFragment.class);
                builder.setArguments(intent.getExtras());
                showFragment(builder.build());
                break;
            }
            case MobileActivity.FLOW_PRIVACY_POLICY: {
                FragmentBuilder.Builder builder = FragmentBuilder.of(PrivacyPolicyFragment.class);
                showFragment(builder.build());
                break;
            }
            case MobileActivity.FLOW_PERMISSION_REQUEST: {
                FragmentBuilder.Builder builder = FragmentBuilder.of(PermissionFragment.class);
                builder.setArguments(intent.getExtras());
                showFragment(builder.build());
                break;
            }
            default:
                break;
        }
    }

    /**
     * 展示某个fragment
     * @param frag 要展示的fragment
     */
    public void showFragment(Fragment frag) {
        replaceFragment(frag, false);
    }

    /**
     * One shared set of animations: enter slides in from the right and exit slides out to the
     * left, and back-stack pops reverse them.
     */
    public final FragmentTransaction beginAnimatedTransaction() {
        return getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        ResourceHelper.getInstance().getId("anim", "slide_in_right"),
                        ResourceHelper.getInstance().getId("anim", "slide_out_left"),
                        ResourceHelper.getInstance().getId("anim", "slide_in_left"),
                        ResourceHelper.getInstance().getId("anim", "slide_out_right")
                );
    }

    /**
     * 替换某个fragment
     * @param frag 要展示的fragment
     * @param isReplaced 为true且回退栈不为空时，弹出栈顶的Fragment
     */
    public void replaceFragment(Fragment frag, boolean isReplaced) {
        // With no fragments yet, the first one replaces the container without a back stack entry,
        // so pressing back on it reaches the close branch of onBackPressed.
        if (getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().isEmpty()) {
            beginAnimatedTransaction().replace(ResourceHelper.getInstance().getId("id", "fragment_container"),
                            frag, frag.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        } else {
            // When isReplaced is true and entries are stacked, only the top entry is popped and
            // frag is not added; otherwise frag is stacked. showFragment always passes false.
            if (isReplaced && getSupportFragmentManager().getBackStackEntryCount() > 0) {
                popFragment();
            } else {
                beginAnimatedTransaction().replace(ResourceHelper.getInstance().getId("id", "fragment_container"),
                                frag, frag.getClass().getSimpleName())
                        .addToBackStack(null).commitAllowingStateLoss();
            }
        }
    }

    public void popFragment() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void finish() {
        super.finish();
        // A zero enter animation means only this screen animates, sliding out to the right.
        overridePendingTransition(0, ResourceHelper.getInstance().getId("anim", "slide_out_right"));
    }

    @Override
    public void onBackPressed() {
        // BackPressHelper.dispatch runs first; only when it returns false does the activity pop a
        // stacked fragment or, with none left, close itself through ActivityLauncher.
        if (!BackPressHelper.dispatch(this)) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                ActivityLauncher.close(this, true, true);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Picks the launch origin in order: the top activity from ActivityStack, then the given
     * context, then the application context from AppContextHolder, so a null context still works.
     */
    public static ActivityLauncher.Builder newFlowBuilder(Context context) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            return ActivityLauncher.Builder.from(activity);
        } else {
            if (context != null) {
                return ActivityLauncher.Builder.from(context);
            } else {
                return ActivityLauncher.Builder.from(AppContextHolder.getContext());
            }
        }
    }

    /**
     * 用户协议
     * @param context 可能是Application类型的，也可能是Activity类型的
     */
    public static void startPrivacyPolicy(Context context) {
        newFlowBuilder(context).target(InitActivity.class).putExtra("flow_type", MobileActivity.FLOW_PRIVACY_POLICY).start();
    }

    /**
     * 开始请求某权限，targets 是需要请求的权限列表
     * @param context 可能是Application类型的，也可能是Activity类型的
     * @param skipTimeSpace 是否跳过时间间隔限制
     * @param targets 请求的目标权限数组
     */
    public static void requestPermissions(Context context, boolean skipTimeSpace, String[] targets) {
        // When hasPendingPermissions returns false, no screen opens: each target is sorted by
        // PermissionChecker and the callback fires at once. Example: targets {A, B} with only A
        // granted gives grant [A] and denied [B]; null or empty targets give two empty lists.
        if (!PermissionFragment.hasPendingPermissions(ActivityStack.getInstance().getTopActivity(), targets, skipTimeSpace)) {
            List<String> grant = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            if (targets != null && targets.length > 0) {
                for (String target : targets) {
                    if (PermissionChecker.INSTANCE.isGranted(context, target)) {
                        grant.add(target);
                    } else {
                        denied.add(target);
                    }
                }
            }
            PermissionFragment.notifyCallback(grant, denied);
            return;
        }
        // Otherwise the permission flow opens with the targets, the skipTimeSpace flag and
        // bg_transparent set, all of which reach PermissionFragment as its arguments.
        newFlowBuilder(context).target(InitActivity.class)
                .putExtra("flow_type", MobileActivity.FLOW_PERMISSION_REQUEST).putExtra("key_skip_time_space", skipTimeSpace)
                .putExtra("key_target_permission", targets)
                .putExtra("bg_transparent", true)
                .start();
    }

    /**
     * 开启浏览器
     * @param context 可能是Application类型的，也可能是Activity类型的
     * @param url 网络url
     */
    public static void startBrowser(Context context, String url) {
        newFlowBuilder(context).target(InitActivity.class)
                .putExtra("flow_type", MobileActivity.FLOW_BROWSER).putExtra("extra_url", url)
                .start();
    }
}
