/*
 * Feeds the question types to a list and tracks a single selected position that survives view
 * recycling. setData copies the list and clears the selection. Each bound row registers a click
 * that stores its position, redraws every row so only that one shows as selected, and then tells
 * the listener. getSelectedType reads the stored position.
 */
package sdk.union.core.module.feedback.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sdk.union.core.common.util.ResourceHelper;

/**
 * The question types of the feedback form; a tap selects one type and tells the listener.
 */
public class QuestionTypeAdapter extends BaseAdapter {
    public final Activity activity;
    public List<String> types = new ArrayList<>();
    /**
     * -1 means nothing is selected; setData restores this value.
     */
    public int selectedPosition = -1;
    public AdapterView.OnItemClickListener onItemClickListener;

    public QuestionTypeAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<String> types) {
        // A copy, so later changes to the caller's list do not change the rows.
        this.types = new ArrayList<>(types);
        // The old position may not exist in the new list, so the selection is cleared.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** -1 while no type is selected. */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getSelectedType() {
        return selectedPosition == -1 ? null : types.get(selectedPosition);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // Recycled rows are reused; only a new row inflates the layout.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId("lg_feedback_question_type_item"), parent, false);
        }
        TextView text = view.findViewById(ResourceHelper.getIdentifier("id", "lg_feedback_question_type_text"));
        text.setText(types.get(position));
        // The selected state comes from the stored position, so a recycled row never keeps an old
        // highlight.
        text.setSelected(position == selectedPosition);
        // The click is rebound on every bind, because a recycled row may now stand for another
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Redraws all rows so the previous selection loses its highlight.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    // The position also serves as the id, matching getItemId.
                    onItemClickListener.onItemClick((AdapterView<?>) parent, v, position, position);
                }
            }
        });
        return view;
    }
}
