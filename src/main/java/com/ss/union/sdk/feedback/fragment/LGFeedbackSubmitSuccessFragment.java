/*
 * Shows a confirmation screen after feedback is submitted, with ways to open the feedback record
 * list. The red-dot flag comes in through the arguments, is read in onCreate and is applied to the
 * header in initView. The header's record entry and the record button both call
 * openFeedbackRecord, which clears the dot and navigates to the record screen.
 */
package com.ss.union.sdk.feedback.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;

import com.ss.union.sdk.base.dialog.BaseFragment;
import com.ss.union.sdk.feedback.view.FeedbackHeaderView;

import sdk.union.core.common.util.ResourceHelper;

/**
 * 反馈提交成功页面
 */
public class LGFeedbackSubmitSuccessFragment extends BaseFragment {
    public View containerView;
    public View recordButton = null;
    public FeedbackHeaderView header;

    /**
     * Stays false unless the arguments carry "key_red_dot_status".
     */
    public boolean showRedDot = false;

    public static LGFeedbackSubmitSuccessFragment newInstance(boolean hasRedDot) {
        LGFeedbackSubmitSuccessFragment fragment = new LGFeedbackSubmitSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_red_dot_status", hasRedDot);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return true;
    }

    @Override
    public String getStatusBarColor() {
        return "#ffffff";
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getInstance().getLayout("lg_feedback_fragment_submit_success");
    }

    @Override
    public void initView() {
        containerView = findViewByName("lg_submit_success_container");
        recordButton = findViewByName("lg_view_record");
        header = (FeedbackHeaderView) findViewByName("lg_submit_header");
        // Uses the flag read from the arguments in onCreate to set the header's record entry.
        header.showRecord(showRedDot);
        applyStatusBarPadding(containerView);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        header.listenClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        header.listenBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        header.listenJumpFeedbackRecord(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedbackRecord();
            }
        });
        // Only this button is wrapped by wrapClickListener; the header listeners are passed
        // directly.
        recordButton.setOnClickListener(wrapClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFeedbackRecord();
            }
        }));
    }


    @Override
    public void loadData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            showRedDot = args.getBoolean("key_red_dot_status", false);
        }
    }

    @Override
    public void handleMsg(Message msg) {
    }

    public final void openFeedbackRecord() {
        // The header dot is cleared before navigating, so it is already off when the user comes
        // back to this screen.
        header.showRecordRedDot(false);
        this.navigateTo(LGFeedbackRecordFragment.newInstance());
    }

}
