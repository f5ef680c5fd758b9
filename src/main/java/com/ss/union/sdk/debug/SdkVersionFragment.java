/*
 * Shows a scrollable text listing the versions of bundled SDK components, on a page with a close
 * button. initViews builds the text with one component per line. The ad SDK version is read from
 * TTAdSdk at run time, while the other versions are fixed literals.
 */
package com.ss.union.sdk.debug;

import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.union.sdk.base.dialog.BaseFragment;

import sdk.union.core.common.util.ResourceHelper;

/**
 * SDK 版本信息
 */

public class SdkVersionFragment extends BaseFragment {

    public View closeButton;
    public TextView contentView;


    public static SdkVersionFragment newInstance() {
        SdkVersionFragment fragment = new SdkVersionFragment();
        return fragment;
    }


    @Override
    public int getLayoutId() {

        return ResourceHelper.getInstance().getLayout("lg_fragment_sdk_version");
    }

    @Override
    public void findViews() {
        closeButton = findViewByName("id_lg_fragment_sdk_version_close");
        contentView = (TextView) findViewByName("id_lg_fragment_sdk_version_content");
        // Scrolling movement lets the TextView scroll its own text when the list is taller than
        // the view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void initViews() {
        String pangolinSdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        StringBuilder stringBuilder = new StringBuilder();
        // Each entry is a label followed by its version, with entries joined by \n and no newline
        // after the last one.
        stringBuilder.append("穿山甲：")
                .append(pangolinSdkVersion)
                .append("\n")
                .append("深度转化：")
                .append("5.5.6")
                .append("\n")
                .append("安全GPSDK：")
                .append("1.0.5")
                .append("\n")
                .append("安全CPSDK：")
                .append("0.0.3")
                .append("\n")
                .append("Push SDK：")
                .append("3.2.0-honor");
        contentView.setText(stringBuilder.toString());
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvents() {
        // Closing only dismisses this fragment, since the page holds no other state.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissFragment();
            }
        });
    }

    @Override
    public void handleMsg(Message msg) {

    }

}
