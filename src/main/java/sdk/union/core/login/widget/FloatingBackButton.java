/*
 * Builds a text button, styles it, and in its constructor adds itself to the activity's content
 * frame. It sits at the left edge, centred vertically. A tap goes to the listener set with
 * setBackClickListener. remove takes it off whatever parent holds it. Creating a button is
 * therefore enough to show it; the caller only needs to set the listener and later call remove.
 */
package sdk.union.core.login.widget;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A floating "back to the main page" button the browser puts over the page of a micro site. It adds
 * itself to the activity's content view.
 */
public class FloatingBackButton extends TextView {

    public interface OnBackClickListener {
        void onClick();
    }

    /**
     * Null until set; taps before then do nothing.
     */
    private OnBackClickListener backClick;

    public FloatingBackButton(Activity activity, AttributeSet attrs, String mainPage) {
        super(activity, attrs);
        setText("返回");
        setPadding(24, 12, 24, 12);
        // ARGB colours: a semi-transparent black background behind opaque white text.
        setBackgroundColor(0xCC000000);
        setTextColor(0xFFFFFFFF);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClick != null) {
                    backClick.onClick();
                }
            }
        });
        // If the activity has no content frame, the button is built but never shown.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            // Both sizes wrap the text, so the button covers only its own small area of the page.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            content.addView(this, params);
        }
    }

    public void setBackClickListener(OnBackClickListener listener) {
        backClick = listener;
    }

    public void remove() {
        // Does nothing when the button has no parent, so calling it twice is harmless.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
