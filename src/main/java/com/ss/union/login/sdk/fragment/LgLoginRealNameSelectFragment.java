/*
 * Shows a cancelable dialog screen, used when real-name verification is needed, that offers two
 * routes: continue to verification or go to login. onCreate reads real_name_type from the
 * arguments, and the value 108 sets isZhudong. That flag then decides the close icon's visibility,
 * the content and secondary-button texts, the extra keys put into the next screen's bundle, and
 * which RealNameTracker event names are reported. onCreateView binds the views and onViewCreated
 * fills them and wires the clickable ones to onClick. onClick pushes LGRealNameAuthFragment,
 * OneKeySwitchFragment or OneKeyBindFragment, or finishes the host activity.
 */
package com.ss.union.login.sdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ss.union.login.sdk.login.onekey.impl.OneKeyBindFragment;
import com.ss.union.login.sdk.login.onekey.impl.OneKeySwitchFragment;

import sdk.union.core.common.util.FragmentUtils;
import union.sdk.core.common.util.KeyboardWatcher;
import sdk.union.core.common.util.ResourceHelper;
import union.sdk.core.feature.account.manager.AccountManager;
import lib.union.core.module.realname.RealNameTracker;

public class LgLoginRealNameSelectFragment extends AbsMobileFragment implements View.OnClickListener, KeyboardWatcher.KeyboardVisibilityCallback {
    public TextView dialogTitleView, contentView;
    public Button primaryButton, secondaryButton;
    public ImageView backIconView, closeIconView;
    /**
     * True only when real_name_type is 108; without arguments it stays false, so the non-108
     * layout is used.
     */
    public boolean isZhudong;
    /**
     * Stays 0 without arguments, which selects the default content text in onViewCreated.
     */
    public int realNameType;

    /**
     * Ends the whole host activity rather than popping this fragment; when the fragment is
     * detached nothing happens.
     */
    public final void finishHostActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * A null args leaves the fragment without arguments. The continue-verification click then
     * writes into a new bundle.
     */
    public static LgLoginRealNameSelectFragment newInstance(Bundle args) {
        LgLoginRealNameSelectFragment fragment = new LgLoginRealNameSelectFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, so a bundle without real_name_type behaves
            // like any other non-108 type.
            realNameType = getArguments().getInt("real_name_type");
            isZhudong = realNameType == 108;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout and view ids are looked up by name at runtime, so each name must exist in the
        // resources or findViewById returns null and the setText calls in onViewCreated would
        // throw.
        View view = inflater.inflate(ResourceHelper.getInstance().getResourceId("layout", "lg_fragment_sdk_common_dialog"), container, false);
        backIconView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_sdk_common_dialog_iv_back"));
        closeIconView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_sdk_common_dialog_iv_close"));
        dialogTitleView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_sdk_common_dialog_tv_title"));
        contentView = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_sdk_common_dialog_tv_content"));
        // secondaryButton carries the continue-verification text and primaryButton the go-to-login
        // text; onClick compares the clicked view against these fields by identity, so they must
        // be assigned here before any click.
        secondaryButton = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_sdk_common_weakness_btn"));
        primaryButton = view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_sdk_common_enhance_btn"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dialogTitleView.setText(ResourceHelper.getInstance().getString("lg_real_name_title"));
        primaryButton.setText(ResourceHelper.getInstance().getString("lg_login_and_real_name_dialog_to_login"));
        // The back icon is hidden in both branches but still receives this listener below; onClick
        // has no branch for it, so it is inert.
        backIconView.setVisibility(View.GONE);

        if (isZhudong) {
            // 主动调起
            closeIconView.setVisibility(View.VISIBLE);
            contentView.setText(ResourceHelper.getInstance().getString("lg_login_and_real_name_dialog_description_outer_invoke"));
            secondaryButton.setText(ResourceHelper.getInstance().getString("lg_login_and_real_name_dialog_continue_auth"));
        } else {
            // 被动调起
            closeIconView.setVisibility(View.GONE);
            // Example: realNameType 104 shows the text under the guest_time_limit key, while any
            // other non-108 value, including 0, falls to the inner_invoke text.
            switch (realNameType) {
                case 103:
                    contentView.setText(ResourceHelper.getInstance().getString("lg_login_and_real_name_dialog_description_guest_create_fail"));
                    break;
                case 104:
                    contentView.setText(ResourceHelper.getInstance().getString("lg_login_and_real_name_dialog_description_guest_time_limit"));
                    break;
                default:
                    contentView.setText(ResourceHelper.getInstance().getString("lg_login_and_real_name_dialog_description_inner_invoke"));
                    break;
            }
            // 继续实名
            secondaryButton.setText(ResourceHelper.getInstance().getString("lg_login_and_real_name_dialog_to_auth"));
        }
        backIconView.setOnClickListener(this);
        closeIconView.setOnClickListener(this);
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);

        // Runs on every view creation, so a recreated view reports the choice-shown event again.
        reportChoiceShown();
    }

    public final void reportChoiceShown() {
        if (isZhudong) {
            RealNameTracker.report("realname_chose_zhudong");
        } else {
            RealNameTracker.report("realname_chose_beidong");
        }
    }

    public boolean isCancelable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The primary-button branch also requires an attached activity; without one the click is
        // ignored.
        if (v == closeIconView) {
            finishHostActivity();
        } else if (v == secondaryButton) {
            // 继续实名
            Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
            // This bundle is this fragment's own arguments object, if it has one. The keys written
            // here stay in it after the push as well.
            bundle.putBoolean("show_back_btn", true);
            bundle.putString("key_page_from", "page_from_login_real_name_select");
            if (!isZhudong) {
                // Only the non-isZhudong path sets this key to false; in the isZhudong path the
                // bundle keeps whatever value the arguments already held.
                bundle.putBoolean("key_real_name_show_close_btn", false);
            }
            pushFragment(LGRealNameAuthFragment.newInstance(bundle));
            if (isZhudong) {
                RealNameTracker.report("realname_window_zhudong");
            } else {
                RealNameTracker.report("realname_window_beidong");
            }
        } else if (v == primaryButton && getActivity() != null) {
            // 前往登录
            Bundle bundle = new Bundle();
            // These keys reach the pushed fragment as its arguments through FragmentUtils.wrap.
            bundle.putInt("flow_type", 11);
            bundle.putBoolean("key_from_login_or_real_name", true);

            // 主动调起时显示关闭按钮
            bundle.putBoolean("key_is_show_close_btn", isZhudong);

            // A null or empty token sends the user to OneKeySwitchFragment with
            // key_from_visitor_limit added; a present token sends them to OneKeyBindFragment
            // without that key.
            if (TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
                // 从游客模式受限弹窗过来
                bundle.putBoolean("key_from_visitor_limit", true);
                pushFragment(FragmentUtils.wrap(OneKeySwitchFragment.newSwitchInstance(), bundle));
            } else {
                pushFragment(FragmentUtils.wrap(OneKeyBindFragment.newBindInstance(), bundle));
            }
            if (isZhudong) {
                RealNameTracker.report("realname_login_zhudong");
            } else {
                RealNameTracker.report("realname_login_beidong");
            }
        }
    }
}
