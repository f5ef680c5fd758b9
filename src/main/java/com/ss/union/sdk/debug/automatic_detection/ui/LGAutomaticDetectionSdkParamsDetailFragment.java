/*
 * Shows one SDK parameter, with its name as the header title and its value as the body text, both
 * read from the arguments that the parameter list fills in. The page uses the same black status
 * bar as the other detection pages and closes on the header's back button.
 */
package com.ss.union.sdk.debug.automatic_detection.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ss.union.sdk.base.dialog.BaseFragment;
import com.ss.union.sdk.common.ui.layout.LGCommonHeaderLayout;

import sdk.union.core.common.util.ResourceHelper;

public class LGAutomaticDetectionSdkParamsDetailFragment extends BaseFragment {

    public LGCommonHeaderLayout headerLayout;

    public TextView descriptionView;


    public static LGAutomaticDetectionSdkParamsDetailFragment newInstance(Bundle bundle) {
        LGAutomaticDetectionSdkParamsDetailFragment fragment = new LGAutomaticDetectionSdkParamsDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    public String getStatusBarColor() {
        return "#000000";
    }


    @Override
    public int getLayoutId() {
        return ResourceHelper.getInstance().getLayout("lg_fragment_automatic_detection_sdk_params_detail");
    }

    @Override
    public void findViews() {
        View rootView = findViewByName("lg_detection_parameter_detail_root_view");
        headerLayout = (LGCommonHeaderLayout) findViewByName("lg_detection_parameter_detail_header_layout");
        descriptionView = (TextView) findViewByName("lg_detection_parameter_detail_tv_params_description");
        applyStatusBarPadding(rootView);
    }

    @Override
    public void initViews() {
        // These defaults apply only when there are no arguments at all; a bundle that lacks a key
        // gives null from getString, and that null reaches the title and text as it is.
        String title = "";
        String detail = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(PARAMETER_TITLE);
            detail = bundle.getString(PARAMETER_DETAIL);
        }
        // The title is hidden until shown here, since the shared header layout needs its
        // visibility set explicitly.
        headerLayout.setTitle(title).setTitleVisibility(View.VISIBLE);
        descriptionView.setText(detail);
    }

    @Override
    public void bindEvents() {
        // Back only dismisses this page, which returns to the parameter list that opened it.
        headerLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissFragment();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void handleMsg(Message msg) {

    }

    /**
     * These key strings must match the ones LGAutomaticDetectionSdkParamsListFragment writes;
     * otherwise the page shows no title or detail.
     */
    private static final String PARAMETER_TITLE = "key_title";
    private static final String PARAMETER_DETAIL = "key_detail";
}
