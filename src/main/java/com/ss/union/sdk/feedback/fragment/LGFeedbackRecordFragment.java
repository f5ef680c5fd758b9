/*
 * Lists the user's past feedback entries and opens one on tap. Its creation is reported as an
 * event in onCreate. loadData shows a loading dialog and asks a FeedbackSubmitter, held as a
 * FeedbackRecordPresenter, for records. The result switches among three views, shown one at a
 * time: the no-network card, the empty view or the list, and each of these paths dismisses the
 * dialog. RecordAdapter feeds the list and RecordViewHolder fills each row, passing the entry id
 * to the detail screen.
 */
package com.ss.union.sdk.feedback.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ss.union.sdk.base.dialog.BaseFragment;
import com.ss.union.sdk.feedback.view.FeedbackHeaderView;
import com.ss.union.sdk.feedback.view.NoNetWorkCard;

import app.util.Logger;
import sdk.union.core.common.util.ResourceHelper;
import unionsdk.internal.core.common.utils.TimeUtils;
import unionsdk.internal.core.framework.api.callback.ResultCallback;
import unionsdk.internal.core.module.feedback.model.FeedbackRecord;
import unionsdk.internal.core.module.feedback.service.FeedbackSubmitter;
import unionsdk.internal.core.module.feedback.service.contract.FeedbackRecordPresenter;
import sdk.core.splash.media.player.EventTracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反馈记录
 */
public class LGFeedbackRecordFragment extends BaseFragment {
    public ViewGroup container;
    public FeedbackHeaderView header;
    public ListView listView;
    public ViewGroup emptyView;
    public NoNetWorkCard noNetworkCard;

    public RecordAdapter adapter;
    /**
     * Set to a FeedbackSubmitter in initData; loadData and retry both fetch through it.
     */
    public FeedbackRecordPresenter presenter;

    public static LGFeedbackRecordFragment newInstance() {
        LGFeedbackRecordFragment fragment = new LGFeedbackRecordFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = new HashMap<String, String>();
        params.put("feedback_show", "feedback_record_show");
        EventTracker.report(params);
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getInstance().getLayout("lg_feedback_fragment_record");
    }

    @Override
    public void initView() {
        container = (ViewGroup) findViewByName("lg_feedback_record_container");
        header = (FeedbackHeaderView) findViewByName("lg_feedback_record_header");
        listView = (ListView) findViewByName("lg_feedback_record_list");
        emptyView = (ViewGroup) findViewByName("lg_feedback_record_empty");
        noNetworkCard = (NoNetWorkCard) findViewByName("lg_feedback_card_no_network");

        // Starts with an empty list, so the list shows no rows until showRecords supplies data.
        adapter = new RecordAdapter(new ArrayList<FeedbackRecord>());
        listView.setAdapter(adapter);

        applyStatusBarPadding(container);
    }

    @Override
    public void initData() {
        presenter = new FeedbackSubmitter();
    }

    @Override
    public void initListener() {
        header.listenBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        header.listenClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();

            }
        });
    }

    @Override
    public void loadData() {
        showLoadingDialog();
        presenter.fetchRecords(new ResultCallback<List<FeedbackRecord>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Logs the code and message, then shows the no-network card for any error,
                // whatever its code.
                Logger.error("Feedback", "拉取反馈记录失败: " + errorCode + ",message=" + errorMsg);
                showNetworkError();
            }

            @Override
            public void handleResult(List<FeedbackRecord> records) {
                // A null list and an empty list both lead to the empty view.
                if (records == null || records.isEmpty()) {
                    showEmptyState();
                } else {
                    showRecords(records);
                }
            }
        });
    }

    @Override
    public void handleMsg(Message msg) {
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public String getStatusBarColor() {
        return "#ffffff";
    }

    @Override
    public boolean isStatusBarLightMode() {
        return true;
    }


    /**
     * Hides list and empty view and shows the card. Its retry listener is set again on each error,
     * and a retry calls loadData, which opens the loading dialog again.
     */
    private void showNetworkError(){
        dismissLoadingDialog();
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        noNetworkCard.setVisibility(View.VISIBLE);
        noNetworkCard.listenRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(); // 点击重试
            }
        });
    }

    public void updateAdapter(List<FeedbackRecord> records) {
        // Ignores the call while no adapter has been created yet.
        if (adapter != null) {
            adapter.setRecords(records);
        }
    }

    public final void showRecords(final List<FeedbackRecord> records) {
        dismissLoadingDialog();
        noNetworkCard.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The list's vertical scroll bar is turned off each time records are shown.
        listView.setVerticalScrollBarEnabled(false);

        updateAdapter(records);
    }

    public final void showEmptyState() {
        dismissLoadingDialog();
        listView.setVisibility(View.GONE);
        noNetworkCard.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }


    public class RecordAdapter extends BaseAdapter {
        /**
         * The initial list is replaced by the constructor argument; the adapter keeps the
         * reference it is given, and getCount uses its size.
         */
        public List<FeedbackRecord> records = new ArrayList<>();

        public RecordAdapter(List<FeedbackRecord> records) {
            this.records = records;
        }

        public void setRecords(List<FeedbackRecord> records) {
            this.records = records;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final FeedbackRecord record = records.get(position);
            RecordViewHolder holder;
            // A new row is inflated only when no recycled view is given; the holder is kept in the
            // view's tag and fetched again on reuse.
            if (view == null) {
                int layout = ResourceHelper.getInstance().getLayout("lg_feedback_record_item");
                view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
                holder = new RecordViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (RecordViewHolder) view.getTag();
            }
            holder.bind(record);
            return view;
        }
    }

    public class RecordViewHolder {
        public View itemView;
        public TextView titleView;
        public TextView timeView;
        public TextView newReplyView;


        public RecordViewHolder(View itemView) {
            this.itemView = itemView;
            titleView = itemView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_feedback_record_title"));
            timeView = itemView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_feedback_record_time"));
            newReplyView = itemView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_feedback_record_new_reply"));
        }

        /**
         * The time is set first, from createTime converted to milliseconds and formatted as
         * year-month-day hours:minutes:seconds. If any step throws, the trace is printed and the
         * later steps are skipped, so a recycled row keeps its previous title and click listener.
         */
        public void bind(final FeedbackRecord record) {
            try {
                long timestamp = TimeUtils.toMillis(record.createTime);
                String formattedTime = TimeUtils.format(new Date(timestamp), "yyyy-MM-dd HH:mm:ss");
                timeView.setText(formattedTime);
                if (record.hasNewReply) {
                    newReplyView.setVisibility(View.VISIBLE);
                } else {
                    newReplyView.setVisibility(View.GONE);
                }
                titleView.setText(record.title);
                itemView.setOnClickListener(wrapClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the red-dot view is hidden; record.hasNewReply is left unchanged,
                        // and the entry id goes to the detail screen under "key_feedback_id".
                        newReplyView.setVisibility(View.GONE);
                        Bundle bundle = new Bundle();
                        bundle.putLong("key_feedback_id", record.id);
                        LGFeedbackRecordFragment.this.navigateTo(LGUserFeedbackDetailFragment.newInstance(bundle));
                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
