/*
 * Lists the SDK parameters held by DetectionManager and opens a detail page for the one tapped.
 * findViews sets a fixed header title. initData builds the adapter once and wires each item click
 * to put the parameter's name and value into a bundle for
 * LGAutomaticDetectionSdkParamsDetailFragment.
 */
package com.ss.union.sdk.debug.automatic_detection.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.ss.union.sdk.base.dialog.BaseFragment;
import com.ss.union.sdk.common.ui.layout.LGCommonHeaderLayout;

import sdk.union.core.common.util.ResourceHelper;
import lib.union.core.feature.debug.detection.DetectionManager;
import lib.union.core.feature.debug.detection.adapter.ParamsAdapter;
import app.detection.model.DetectionParam;

public class LGAutomaticDetectionSdkParamsListFragment extends BaseFragment {

    public LGCommonHeaderLayout headerLayout;
    public ListView listView;

    public static LGAutomaticDetectionSdkParamsListFragment newInstance(Bundle bundle) {
        LGAutomaticDetectionSdkParamsListFragment fragment = new LGAutomaticDetectionSdkParamsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return ResourceHelper.getInstance().getLayout("lg_fragment_automatic_detection_sdk_params_list");
    }

    @Override
    public void initViews() {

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
    public void findViews() {
        View rootView = findViewByName("lg_automatic_detection_params_list_root_view");
        headerLayout = (LGCommonHeaderLayout) findViewByName("lg_automatic_detection_params_list_header_layout");
        listView = (ListView) findViewByName("lg_automatic_detection_params_list_view");
        applyStatusBarPadding(rootView);

        // Uses the same resource string as the parameters button in the report page's header.
        headerLayout.setTitle(ResourceHelper.getInstance().getString("lg_automatic_detection_sdk_params_btn")).setTitleVisibility(View.VISIBLE);
    }

    @Override
    public void bindEvents() {
        headerLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissFragment();
            }
        });
    }


    @Override
    public void initData() {
        // The adapter and its click listener are built only on the first call, so the parameter
        // list is read from DetectionManager once; later calls just reattach the same adapter.
        if (adapter == null) {
            adapter = new ParamsAdapter(DetectionManager.getInstance().getParams());
            adapter.setItemClickListener(new ParamsAdapter.ItemClickListener() {
                @Override
                public void onItemClick(DetectionParam item) {
                    // The name becomes the detail page's title and the value its body text.
                    Bundle bundle = new Bundle();
                    bundle.putString(PARAMETER_TITLE, item.name);
                    bundle.putString(PARAMETER_DETAIL, item.value);
                    navigateTo(LGAutomaticDetectionSdkParamsDetailFragment.newInstance(bundle));
                }
            });
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void handleMsg(Message msg) {

    }

    public ParamsAdapter adapter;
    /**
     * These values match the keys LGAutomaticDetectionSdkParamsDetailFragment reads.
     */
    private static final String PARAMETER_TITLE = "key_title";
    private static final String PARAMETER_DETAIL = "key_detail";
}
