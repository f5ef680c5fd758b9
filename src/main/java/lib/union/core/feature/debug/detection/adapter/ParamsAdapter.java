/*
 * Shows each DetectionParam as one list row, with its name and value in the row layout's two
 * TextViews. ListView calls getView for each visible position, and rows are reused once inflated.
 * Each bound row gets a click handler that passes that row's param to whatever ItemClickListener
 * is set when the tap happens.
 */
package lib.union.core.feature.debug.detection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.detection.model.DetectionParam;
import sdk.union.core.common.util.ResourceHelper;

/**
 * The SDK params, one row each (name and value); a tap hands the param to the listener.
 */
public class ParamsAdapter extends BaseAdapter {
    public interface ItemClickListener {
        void onItemClick(DetectionParam item);
    }

    /**
     * The caller's list is stored as given, so changes to it appear in the rows the next time the
     * adapter is redrawn.
     */
    public final List<DetectionParam> params;
    public ItemClickListener itemClickListener;

    public ParamsAdapter(List<DetectionParam> params) {
        this.params = params;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return params.size();
    }

    @Override
    public Object getItem(int position) {
        return params.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list is reordered or shrinks.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row keeps its inflated layout, and only its texts and click handler are
        // rebound below.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(ResourceHelper.getLayoutId("lg_automatic_detection_params_item"), parent, false);
        }
        final DetectionParam param = params.get(position);
        ((TextView) view.findViewById(ResourceHelper.getIdentifier("id", "lg_automatic_detection_params_item_name"))).setText(param.name);
        ((TextView) view.findViewById(ResourceHelper.getIdentifier("id", "lg_automatic_detection_params_item_value"))).setText(param.value);
        // A new handler is set on every bind so that a reused row reports the param it now shows,
        // not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after the rows are bound still
                // gets taps, and a null listener makes taps do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(param);
                }
            }
        });
        return view;
    }
}
