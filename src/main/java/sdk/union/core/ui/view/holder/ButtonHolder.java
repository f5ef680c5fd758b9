package sdk.union.core.ui.view.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import sdk.union.core.common.util.ResourceHelper;

/**
 * A view found by name, with the few things pages do to it. A missing view is ignored.
 */
public class ButtonHolder {
    private final View view;

    public ButtonHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /** Sets the text; a string-resource name is replaced by its text. */
    public void setText(CharSequence text) {
        if (view instanceof TextView) {
            CharSequence shown = text;
            if (text != null) {
                int id = ResourceHelper.getInstance().getIdentifier("string", text.toString());
                if (id != 0) {
                    shown = view.getResources().getString(id);
                }
            }
            ((TextView) view).setText(shown);
        }
    }

    /** Underlines the text, as a link. */
    public void applyLinkStyle() {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            textView.getPaint().setAntiAlias(true);
        }
    }

    public void underline() {
        applyLinkStyle();
    }
}
