/*
 * Shows one feedback entry with its replies and lets the user vote it up or down or leave a
 * message. initData reads the feedback id from the arguments and creates the presenter. loadData
 * calls loadDetail, which checks the network, fetches the detail and, on success, fills the list
 * through applyDetailData and sets the vote icons from the entry's state in bindFeedbackState. A
 * vote tap must pass the anti-shake listener and the two-second isClickAllowed window; it then
 * switches the icons and sends the vote. Leaving a message opens another page and hands it
 * reloadTask.
 */
package com.ss.union.sdk.feedback.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.sdk.base.dialog.BaseFragment;
import com.ss.union.sdk.feedback.view.FeedbackHeaderView;
import com.ss.union.sdk.feedback.view.NoNetWorkCard;

import union.sdk.core.common.click.AntiShakeClickListener;
import app.util.NetworkUtils;
import sdk.union.core.common.util.ResourceHelper;
import lg.internal.core.module.feedback.adapter.FeedbackDetailAdapter;
import lg.internal.core.module.feedback.model.FeedbackDetail;
import lg.internal.core.module.feedback.presenter.FeedbackPresenter;
import sdk.union.core.base.sms.FunnelTracker;
import lg.internal.core.module.ui.page.PageLauncher;
import sdk.union.core.module.common.widget.ToastHelper;
import lib.sdk.core.login.module.callback.RequestCallback;

/**
 * 用户反馈详情
 */
public class LGUserFeedbackDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Handed to openLeaveMessage in onClick; when it runs it reloads with scrollToLast true, so
     * the list ends on its final row.
     */
    public Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            loadDetail(true);
        }
    };
    /**
     * Stays 0 when there are no arguments and becomes -1 when the bundle lacks the key; either
     * value is passed unchanged to fetchDetail, vote and the leave-message page.
     */
    public long feedbackId;
    /**
     * Starts at 0, so the first vote tap always passes the two-second window in isClickAllowed.
     */
    public long lastClickTime = 0;
    /**
     * Created in initData, so loadDetail and submitVote depend on initData having run first.
     */
    public FeedbackPresenter presenter;
    /**
     * Null until the first successful load; updateList creates it then and reuses it afterwards,
     * so applyDetailData must call updateList before anything reads the adapter.
     */
    public FeedbackDetailAdapter adapter;
    // 根布局
    public View headerRootView;
    public FeedbackHeaderView headerView;
    public ListView detailListView;
    //点赞图标
    public LinearLayout thumbUpLayout;
    public ImageView thumbUpImage;
    //点踩图标
    public LinearLayout thumbDownLayout;
    public ImageView thumbDownImage;
    //留言图标
    public TextView leaveMessageView;
    public LinearLayout toolsLayout;
    public NoNetWorkCard noNetworkCard;
    public LinearLayout mainContainer;

    @Override
    public void initViews() {
        headerRootView = findViewByName("lg_feedback_detail_root_view");
        headerView = (FeedbackHeaderView) findViewByName("lg_feedback_header_view");
        detailListView = (ListView) findViewByName("user_feedback_detail_list_view");
        thumbUpLayout = (LinearLayout) findViewByName("user_feedback_detail_thumb_up_layout");
        thumbUpImage = (ImageView) findViewByName("user_feedback_detail_thumb_up_image");
        thumbDownLayout = (LinearLayout) findViewByName("user_feedback_detail_thumb_down_layout");
        thumbDownImage = (ImageView) findViewByName("user_feedback_detail_thumb_down_image");
        leaveMessageView = (TextView) findViewByName("user_feedback_detail_leave_a_message");
        noNetworkCard = (NoNetWorkCard) findViewByName("lg_feedback_card_no_network");
        mainContainer = (LinearLayout) findViewByName("lg_feedback_detail_main_container");
        toolsLayout = (LinearLayout) findViewByName("lg_feedback_detail_tools_layout");
        // Pads the root for the status bar, which this fragment enables below with a white colour.
        applyStatusBarPadding(headerRootView);
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            feedbackId = getArguments().getLong("key_feedback_id", -1);
        }
        presenter = new FeedbackPresenter();
    }

    @Override
    public void initListeners() {
        // Back returns to the previous page, while close dismisses the whole dialog.
        headerView.listenBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        headerView.listenClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // Up and down votes share lastClickTime in isClickAllowed, so a down tap within two seconds
        // of an up tap is refused too.
        thumbUpLayout.setOnClickListener(new AntiShakeClickListener(this));
        thumbDownLayout.setOnClickListener(new AntiShakeClickListener(this));
        leaveMessageView.setOnClickListener(new AntiShakeClickListener(this));
        // A retry reloads without forcing a scroll to the last row.
        noNetworkCard.listenRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail(false);
            }
        });
    }

    @Override
    public void loadData() {
        loadDetail(false);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public String getStatusBarColor() {
        return "#FFFFFF";
    }

    @Override
    public void handleMsg(Message msg) {

    }

    public static LGUserFeedbackDetailFragment newInstance(Bundle data) {
        LGUserFeedbackDetailFragment fragment = new LGUserFeedbackDetailFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getInstance().getLayoutRes("lg_fragment_user_feedback_detail");
    }

    // 加载详情
    public final void loadDetail(final boolean scrollToLast) {
        // When offline, the retry card replaces the content and no request is made; the loading
        // dialog is not shown, so nothing needs dismissing.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            noNetworkCard.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            return;
        }
        noNetworkCard.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
        // Shown only after the network check passes and dismissed in both callbacks.
        showLoadingDialog();
        presenter.fetchDetail(feedbackId, new RequestCallback<FeedbackDetail>() {
            @Override
            public void onSuccess(FeedbackDetail data) {
                // 设置反馈主体
                applyDetailData(scrollToLast, data);
                // bindFeedbackState also makes toolsLayout visible again after an earlier onError
                // hid it.
                bindFeedbackState(data);
                dismissLoadingDialog();
            }

            @Override
            public void onError(int code, String message) {
                FunnelTracker.logError("Feedback", "code = " + code + "---message = " + message);
                // Hides the vote and message bar, so those actions are not offered for a detail
                // that failed to load.
                toolsLayout.setVisibility(View.GONE);
                ToastHelper.getInstance().showMessage(message);
                dismissLoadingDialog();
            }
        });
    }

    public final void bindFeedbackState(FeedbackDetail detail) {
        toolsLayout.setVisibility(View.VISIBLE);
        // State 1 selects up and 2 selects down; any other value, including 0, shows the neutral
        // icons. The default branch sits first, but Java still matches cases 1 and 2 before it.
        switch (detail.state) {
            default:
                showNeutralState();
                break;
            case 1:
                showThumbUpSelected();
                break;
            case 2:
                showThumbDownSelected();
                break;
        }
    }

    public final void applyDetailData(boolean scrollToLast, FeedbackDetail data) {
        // Order matters: scrollToNewReply reads the adapter that updateList has just created or
        // refreshed.
        updateList(data);
        scrollToNewReply(adapter, data);
        // This selection runs after scrollToNewReply and replaces its position; with 5 rows it
        // selects row 4.
        if (scrollToLast) {
            detailListView.setSelection(adapter.getCount() - 1);
        }
    }

    public final void updateList(FeedbackDetail data) {
        // The first load attaches a new adapter, and later loads push data into the same adapter
        // instead of replacing it.
        if (adapter == null) {
            adapter = new FeedbackDetailAdapter(data);
            detailListView.setAdapter(adapter);
        } else {
            adapter.updateData(data);
        }
    }

    @Override
    public void onClick(View v) {
        // Matched by identity against the three views registered in initListeners.
        if (v == thumbUpLayout) {
            // isClickAllowed records the time only when it allows a tap, so refused taps do not
            // extend the wait.
            if (isClickAllowed()) {
                submitThumbUp();
            } else {
                ToastHelper.getInstance().showMessage(
                        ResourceHelper.getInstance().getString("lg_common_operating_frequency"));
            }
        } else if (v == thumbDownLayout) {
            if (isClickAllowed()) {
                submitThumbDown();
            } else {
                ToastHelper.getInstance().showMessage(
                        ResourceHelper.getInstance().getString("lg_common_operating_frequency"));
            }
        } else if (v == leaveMessageView) {
            // The new page gets the same id, and reloadTask lets it trigger a reload of this
            // detail.
            Bundle bundle = new Bundle();
            bundle.putLong("key_feedback_id", feedbackId);
            PageLauncher.openLeaveMessage(getActivity(), bundle, reloadTask);
        }
    }

    // 两次点击间隔需超过 2 秒
    public final boolean isClickAllowed() {
        // With the last accepted tap at 10000 ms, a tap at 11500 gives 1500 < 2000 and is refused
        // with lastClickTime unchanged. A tap at 12000 gives exactly 2000 and is allowed, and
        // lastClickTime becomes 12000.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 2000) {
            return false;
        }
        lastClickTime = currentTimeMillis;
        return true;
    }

    // 提交点赞
    private void submitThumbUp() {
        // isClickAllowed has already stamped the time, so an offline tap still starts the
        // two-second wait.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastHelper.getInstance().showMessage(
                    ResourceHelper.getInstance().getString("error_no_network"));
            return;
        }
        // 切换点赞选中图标
        showThumbUpSelected();
        ToastHelper.getInstance().showMessage(
                ResourceHelper.getInstance().getString("lg_feedback_thanks"));
        submitVote(true);
    }

    // 提交点踩
    public final void submitThumbDown() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastHelper.getInstance().showMessage(
                    ResourceHelper.getInstance().getString("error_no_network"));
            return;
        }
        // 切换点踩选中图标
        showThumbDownSelected();
        ToastHelper.getInstance().showMessage(
                ResourceHelper.getInstance().getString("lg_feedback_thanks"));
        submitVote(false);
    }

    /**
     * 切换点赞选中状态UI
     */
    public final void showThumbUpSelected() {
        thumbUpImage.setImageResource(ResourceHelper.getInstance().getDrawableRes("lg_thumb_up_light"));
        thumbDownImage.setImageResource(ResourceHelper.getInstance().getDrawableRes("lg_thumb_down_gray"));
        // Disabling the chosen side blocks repeating the same vote, while the other side stays
        // enabled so the user can switch.
        thumbUpLayout.setEnabled(false);
        thumbDownLayout.setEnabled(true);
    }

    /**
     * 切换点踩选中状态UI
     */
    public final void showThumbDownSelected() {
        thumbDownImage.setImageResource(ResourceHelper.getInstance().getDrawableRes("lg_thumb_down_light"));
        thumbUpImage.setImageResource(ResourceHelper.getInstance().getDrawableRes("lg_thumb_up_gray"));
        thumbUpLayout.setEnabled(true);
        thumbDownLayout.setEnabled(false);
    }

    /**
     * 切换中立（既不赞也不踩）UI
     */
    public final void showNeutralState() {
        thumbUpImage.setImageResource(ResourceHelper.getInstance().getDrawableRes("lg_thumb_up_gray"));
        thumbDownImage.setImageResource(ResourceHelper.getInstance().getDrawableRes("lg_thumb_down_gray"));
        thumbUpLayout.setEnabled(true);
        thumbDownLayout.setEnabled(true);
    }

    public final void submitVote(final boolean isThumbUp) {
        // true sends an up vote and false a down vote for feedbackId.
        presenter.vote(feedbackId, isThumbUp, new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    // 滚动到新回复的位置
    public final void scrollToNewReply(final FeedbackDetailAdapter adapter, FeedbackDetail detail) {
        // 如果回复列表非空，找到新回复的位置
        int position = 0;
        // Finds the first reply flagged new; the list row is one past its index. For replies [old,
        // new, new], i = 1 gives position 2.
        if (detail.replies != null) {
            for (int i = 0; i < detail.replies.size(); i++) {
                if (detail.replies.get(i).isNew) {
                    position = i + 1;
                    break;
                }
            }
        }

        // 有新回复，滚动到位置
        if (position == 0) {
            return;
        }
        detailListView.setSelection(position);
        // 2 秒后刷新列表
        detailListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.refresh();
            }
        }, 2000);
    }
}
