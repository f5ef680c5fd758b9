/*
 * Lists a DetectionReport in an AdapterView. Each row binds one JSON object of the report's items
 * array: its name, a pass or fail label, and its checks joined into one text.
 */
package lib.union.core.feature.debug.detection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import app.detection.model.DetectionReport;
import sdk.union.core.common.util.ResourceHelper;

/**
 * One row per checked item of a self-check report: its name, passed or not, and each check.
 */
public class DetectionAdapter extends BaseAdapter {
    public DetectionReport data;

    public DetectionAdapter(DetectionReport data) {
        this.data = data;
    }

    public void setData(DetectionReport data) {
        this.data = data;
        // Notifying makes the attached list redraw all its rows from the new report.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.items.length();
    }

    @Override
    public Object getItem(int position) {
        return data.items.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A row is inflated only when no recycled view is given; otherwise the old row's views
            // are overwritten below.
            view = LayoutInflater.from(parent.getContext()).inflate(ResourceHelper.getLayoutId("lg_automatic_detection_item"), parent, false);
        }
        JSONObject item = data.items.optJSONObject(position);
        // optBoolean defaults to false, so an item without a passed field shows as failed.
        boolean passed = item.optBoolean("passed");
        ((TextView) view.findViewById(ResourceHelper.getIdentifier("id", "lg_automatic_detection_item_title"))).setText(item.optString("name"));
        TextView state = view.findViewById(ResourceHelper.getIdentifier("id", "lg_automatic_detection_item_state"));
        state.setText(ResourceHelper.getString(passed ? "lg_automatic_detection_pass" : "lg_automatic_detection_fail"));
        // The selected state lets the label's drawables or colours differ between pass and fail.
        state.setSelected(passed);
        StringBuilder checks = new StringBuilder();
        JSONArray array = item.optJSONArray("checks");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject check = array.optJSONObject(i);
            // Checks are joined one per line, each message and state split by two spaces. Two
            // checks give A  ok on the first line and B  no on the next.
            checks.append(i == 0 ? "" : "\n").append(check.optString("msg")).append("  ").append(check.optString("state"));
        }
        ((TextView) view.findViewById(ResourceHelper.getIdentifier("id", "lg_automatic_detection_item_checks"))).setText(checks);
        return view;
    }
}
