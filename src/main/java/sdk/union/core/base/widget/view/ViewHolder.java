/*
 * A ButtonHolder over the given root view that adds nothing but this type name.
 */
package sdk.union.core.base.widget.view;

import android.view.View;

import sdk.union.core.ui.view.holder.ButtonHolder;

/**
 * The holder pages get from AbsFragment.getViewHolder (it is also a ButtonHolder).
 */
public class ViewHolder extends ButtonHolder {
    public ViewHolder(View view) {
        super(view);
    }
}
