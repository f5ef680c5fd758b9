/*
 * Adapts one FeedbackDetail to a list view. Every row uses the same layout, filled from the detail
 * itself at position 0 and from replies.get(position - 1) after it. updateData swaps in a new
 * detail and refresh clears isNew on every reply; both call notifyDataSetChanged so the list
 * redraws. The adapter reads the detail's fields directly and keeps no copies, so a change to the
 * detail shows only after the next notify.
 */
package lg.internal.core.module.feedback.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.union.sdk.feedback.view.FlowPhotoCard;

import java.util.Date;

import lg.internal.core.module.feedback.model.FeedbackDetail;
import sdk.union.core.common.util.ResourceHelper;
import unionsdk.internal.core.common.utils.TimeUtils;

/**
 * Row 0 is the feedback itself, the rows after it its replies in order. New replies are marked
 * until refresh().
 */
public class FeedbackDetailAdapter extends BaseAdapter {
    public FeedbackDetail detail;

    public FeedbackDetailAdapter(FeedbackDetail detail) {
        this.detail = detail;
    }

    public void updateData(FeedbackDetail detail) {
        this.detail = detail;
        notifyDataSetChanged();
    }

    /** The new replies have been seen: their marks go. */
    public void refresh() {
        // Changes the reply objects in place, so anyone else holding the same detail sees the
        // marks gone too.
        for (FeedbackDetail.Reply reply : detail.replies) {
            reply.isNew = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Never zero: even with no replies there is one row for the feedback itself. For example,
        // 3 replies make 4 rows.
        return 1 + detail.replies.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns two types of object: a FeedbackDetail for row 0 and a Reply for every row after
        // it.
        return position == 0 ? detail : detail.replies.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses a recycled row as it is. The child views are looked up again on every call
        // because no holder is kept.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(ResourceHelper.getLayoutId("lg_feedback_detail_item"), parent, false);
        }
        TextView title = view.findViewById(ResourceHelper.getIdentifier("id", "lg_feedback_detail_item_title"));
        TextView time = view.findViewById(ResourceHelper.getIdentifier("id", "lg_feedback_detail_item_time"));
        TextView content = view.findViewById(ResourceHelper.getIdentifier("id", "lg_feedback_detail_item_content"));
        View newMark = view.findViewById(ResourceHelper.getIdentifier("id", "lg_feedback_detail_item_new"));
        FlowPhotoCard photos = view.findViewById(ResourceHelper.getIdentifier("id", "lg_feedback_detail_item_photos"));
        // Both branches set every view, so a recycled row never keeps values from the row it
        // showed before.
        if (position == 0) {
            title.setText(detail.questionType);
            content.setText(detail.description);
            time.setText(TimeUtils.format(new Date(TimeUtils.toMillis(detail.createTime)), "yyyy-MM-dd HH:mm:ss"));
            // The feedback row never shows the new mark; only replies can.
            newMark.setVisibility(View.GONE);
            photos.setData(detail.pictures);
        } else {
            // Position 1 maps to the first reply; for example, position 3 maps to replies.get(2).
            FeedbackDetail.Reply reply = detail.replies.get(position - 1);
            // The title is a resource string chosen by who wrote the reply, not text taken from
            // the reply.
            title.setText(ResourceHelper.getString(reply.fromUser ? "lg_feedback_detail_my_message" : "lg_feedback_detail_reply"));
            content.setText(reply.content);
            time.setText(TimeUtils.format(new Date(TimeUtils.toMillis(reply.createTime)), "yyyy-MM-dd HH:mm:ss"));
            newMark.setVisibility(reply.isNew ? View.VISIBLE : View.GONE);
            photos.setData(reply.pictures);
        }
        return view;
    }
}
