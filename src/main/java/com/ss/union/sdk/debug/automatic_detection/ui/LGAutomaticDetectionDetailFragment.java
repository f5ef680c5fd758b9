/*
 * Runs a one-tap self-check and shows its report as a list on a dark page. initData checks the
 * network and then asks DetectionManager for a report, switching among four states (loading, no
 * network, retry, list) through the show methods, each of which leaves exactly one of the four
 * views visible. A successful report is bound to a reused adapter, and its id becomes the header
 * title. The header buttons close the page or open the SDK parameters page, and the two retry
 * layouts call initData again. An orientation passed in the arguments is restored on the activity
 * when the main dialog is dismissed.
 */
package com.ss.union.sdk.debug.automatic_detection.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.ss.union.sdk.base.dialog.BaseDialogFragment;
import com.ss.union.sdk.base.dialog.BaseFragment;
import com.ss.union.sdk.common.ui.layout.LGCommonHeaderLayout;
import com.ss.union.sdk.common.ui.layout.LGDarkCommonLoadingLayout;
import com.ss.union.sdk.common.ui.layout.LGDarkCommonNetWorkLayout;
import com.ss.union.sdk.common.ui.layout.LGDarkCommonRetryLayout;

import sdk.union.core.base.util.ActivityUtils;
import app.util.NetworkUtils;
import sdk.union.core.common.util.ResourceHelper;
import app.detection.callback.ReportCallback;
import lg.internal.core.module.ui.page.PageLauncher;
import sdk.union.core.module.common.widget.ToastHelper;
import sdk.union.core.base.sms.FunnelTracker;
import lib.union.core.feature.debug.detection.DetectionManager;
import lib.union.core.feature.debug.detection.adapter.DetectionAdapter;
import app.detection.model.DetectionReport;

/**
 * 一键自检
 */
public class LGAutomaticDetectionDetailFragment extends BaseFragment {

    /**
     * Argument key read in initViews; the caller puts the activity orientation to restore under
     * it.
     */
    public static String orientationKey = "key_activity_orientation";

    public LGCommonHeaderLayout headerLayout;
    public ListView listView;
    public LGDarkCommonLoadingLayout loadingLayout;
    public LGDarkCommonNetWorkLayout noNetWorkLayout;
    public LGDarkCommonRetryLayout retryLayout;

    // 参数
    public Integer orientation;

    /**
     * Shown after a failed request; the loading animation is stopped as well as hidden so that it
     * does not keep running behind the retry view.
     */
    private void showRetryView() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopAnimation();
        listView.setVisibility(View.GONE);
        noNetWorkLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Together with the next two methods, this asks for a status bar with light mode off on black,
     * and findViews pads the root view for it through applyStatusBarPadding.
     */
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
        return ResourceHelper.getInstance().getLayout("lg_fragment_automatic_detection_detail");
    }

    @Override
    public void findViews() {
        View rootView = findViewByName("lg_automatic_detection_detail_root_view");
        headerLayout = (LGCommonHeaderLayout) findViewByName("lg_automatic_detection_detail_header_layout");
        listView = (ListView) findViewByName("lg_automatic_detection_detail_list_view");
        loadingLayout = (LGDarkCommonLoadingLayout) findViewByName("lg_automatic_detection_detail_list_loading");
        noNetWorkLayout = (LGDarkCommonNetWorkLayout) findViewByName("lg_automatic_detection_detail_list_no_network");
        retryLayout = (LGDarkCommonRetryLayout) findViewByName("lg_automatic_detection_detail_list_retry");

        applyStatusBarPadding(rootView);
    }

    @Override
    public void initViews() {
        // The boxed field stays null unless the key is present, which lets the dismiss listener
        // tell "no orientation given" apart from a real value such as 0.
        if (getArguments() != null && getArguments().containsKey(orientationKey)) {
            orientation = getArguments().getInt(orientationKey);
        }
    }

    @Override
    public void bindEvents() {
        headerLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissFragment();
            }
        }).setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageLauncher.openSdkParams(getActivity());
            }
        });


        noNetWorkLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no-network retry checks connectivity again and shows a toast instead of
                // calling initData, so the page stays on the no-network state; the plain retry
                // view goes straight to initData, which makes its own check.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastHelper.getInstance().showToast("lg_common_toast_network_error");
                    return;
                }
                initData();
            }
        });

        retryLayout.setRetryBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });

        // The listener is on the main dialog, so the orientation is restored however the dialog
        // gets closed.
        getMainDialog().setDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (orientation != null) {
                    ActivityUtils.setOrientation(getActivity(), orientation);
                }
            }
        });

    }

    @Override
    public void initData() {
        // Without a network no request is made, and only the no-network view is shown.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showNoNetworkState();
            return;
        }

        showLoadingState();
        // The loading state is shown before the request so that it covers the wait; on success the
        // report is bound, and on error the code and message are logged through FunnelTracker and
        // the retry view is shown.
        DetectionManager.getManager().requestDetection(new ReportCallback<DetectionReport>() {
            @Override
            public void onSuccess(DetectionReport result) {
                bindDetectionData(result);
            }

            @Override
            public void onError(int code, String message) {

                FunnelTracker.logError("LGAutomaticDetectionDetailFragment", "code = " + code + "--message = " + message);
                showRetryView();

            }
        });
    }

    @Override
    public void handleMsg(Message msg) {

    }

    public final void showLoadingState() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.startAnimation();
        listView.setVisibility(View.GONE);
        noNetWorkLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
    }

    public final void showNoNetworkState() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopAnimation();
        listView.setVisibility(View.GONE);
        noNetWorkLayout.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
    }

    public final void showListState() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopAnimation();
        listView.setVisibility(View.VISIBLE);
        noNetWorkLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
    }

    public final void bindDetectionData(DetectionReport data) {
        // The adapter is created on the first report and updated in place on later retries, so the
        // ListView keeps the same adapter.
        if (adapter == null) {
            adapter = new DetectionAdapter(data);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(data);
        }
        // The id format string from resources takes the report id, and the list becomes visible
        // only after the title is set.
        updateHeaderTitle(String.format(ResourceHelper.getInstance().getString("lg_automatic_detection_id_format"), data.id));
        showListState();
    }

    public final void updateHeaderTitle(String detectionID) {
        // Skips the update when there is no header; otherwise the title, the parameters button
        // text and both visibilities are set together.
        if (headerLayout != null) {
            headerLayout
                    .setTitle(detectionID)
                    .setTitleVisibility(View.VISIBLE)
                    .setRightText(ResourceHelper.getInstance().getString("lg_automatic_detection_sdk_params_btn"))
                    .setRightTextVisibility(View.VISIBLE);

        }
    }

    public static LGAutomaticDetectionDetailFragment newInstance(Bundle bundle) {
        LGAutomaticDetectionDetailFragment fragment = new LGAutomaticDetectionDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Null until the first successful report, when bindDetectionData creates it.
     */
    public DetectionAdapter adapter;
}
