/*
 * Shows a generic dialog page with a title, a description, two buttons and optional back and close
 * icons, all set from the arguments bundle. findViews fills the view fields that bindData and
 * setClickListeners depend on, so it must run first. All four clickable views go to onClick, which
 * offers each click to an optional SDKCommonListener.
 */
package com.ss.union.sdk.common.dialog.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.sdk.base.dialog.BaseFragment;

import lg.union.sdk.module.common.dialog.listener.SDKCommonListener;

/**
 * 通用弹窗
 */
public class SDKCommonFragment extends BaseFragment implements View.OnClickListener {
    public ImageView ivBack;
    public ImageView ivClose;
    public TextView tvTitle;
    public TextView tvContent;
    public Button btnWeakness;
    public Button btnEnhance;

    /**
     * Set through setListener and may stay null.
     */
    public SDKCommonListener listener;

    /**
     * The bundle carries the key_* texts and the visibility flags that bindData reads.
     */
    public static SDKCommonFragment newInstance(Bundle bundle) {
        SDKCommonFragment fragment = new SDKCommonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return getResourceId("lg_fragment_sdk_common_dialog");
    }

    @Override
    public void findViews() {
        findViewByName("lg_sdk_common_dialog_root_view");
        ivBack = (ImageView) findViewByName("lg_sdk_common_dialog_iv_back");
        ivClose = (ImageView) findViewByName("lg_sdk_common_dialog_iv_close");
        tvTitle = (TextView) findViewByName("lg_sdk_common_dialog_tv_title");
        tvContent = (TextView) findViewByName("lg_sdk_common_dialog_tv_content");
        btnWeakness = (Button) findViewByName("lg_sdk_common_weakness_btn");
        btnEnhance = (Button) findViewByName("lg_sdk_common_enhance_btn");
    }

    @Override
    public void bindData() {
        // With no arguments, the texts and visibility from the layout stay as they are.
        if (null != getArguments()) {
            // A missing text key falls back to an empty string.
            String title = getArguments().getString("key_title", "");
            String des = getArguments().getString("key_description", "");
            String enhanceBtnText = getArguments().getString("key_enhance_btn_text", "");
            String weaknessBtnText = getArguments().getString("key_weakness_btn_text", "");
            tvTitle.setText(title);
            tvContent.setText(des);
            btnEnhance.setText(enhanceBtnText);
            btnWeakness.setText(weaknessBtnText);
            // The flags default to false, so the back icon, the close icon and the second button
            // stay hidden unless asked for; the enhance button has no flag and is never hidden
            // here.
            boolean weaknessBtnBackState = getArguments().getBoolean("key_weakness_btn_back_state", false);
            boolean weaknessBtnCloseState = getArguments().getBoolean("key_weakness_btn_close_state", false);
            boolean weaknessBtnState = getArguments().getBoolean("key_weakness_btn_state", false);
            ivBack.setVisibility(weaknessBtnBackState ? View.VISIBLE : View.GONE);
            ivClose.setVisibility(weaknessBtnCloseState ? View.VISIBLE : View.GONE);
            btnWeakness.setVisibility(weaknessBtnState ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void setClickListeners() {
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        btnEnhance.setOnClickListener(this);
        btnWeakness.setOnClickListener(this);
    }

    @Override
    public void handleMsg(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // A listener returns true to take over the click. With no listener, or a false result,
        // goBack runs instead.
        boolean state = false;
        if (listener != null) {
            // Views are compared by identity with the fields set in findViews, so each listener
            // callback belongs to exactly one view.
            if (v == ivBack) {
                state = listener.onBackClick();
            } else if (v == ivClose) {
                state = listener.onCloseClick();
            } else if (v == btnWeakness) {
                state = listener.onWeaknessClick();
            } else if (v == btnEnhance) {
                state = listener.onEnhanceClick();
            }
        }
        if (!state) {
            goBack();
        }
    }

    @Override
    public void onLoadComplete() {

    }

    public void setListener(SDKCommonListener listener) {
        this.listener = listener;
    }
}
