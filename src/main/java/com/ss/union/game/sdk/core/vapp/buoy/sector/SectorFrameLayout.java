/*
 * A FrameLayout whose main view toggle() shows or hides and reset() hides silently; expanded is
 * the single state both keep in step with that visibility. setDirectionRight places the main view
 * and the other children at opposite ends by gravity. The listener learns of each toggle on a
 * later turn of the message queue, not during the call.
 */
package com.ss.union.game.sdk.core.vapp.buoy.sector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The ad-volume ball's menu: a main view (the menu buttons) that toggle() opens and closes beside
 * the ball, on the side towards the screen's centre.
 */
public class SectorFrameLayout extends FrameLayout {

    public interface OnStateChangeListener {
        void onExpand();

        void onCollapse();
    }

    public View mainView;
    /**
     * Starts collapsed, so a main view set before any toggle is hidden.
     */
    public boolean expanded = false;
    public boolean directionRight = false;
    public OnStateChangeListener listener;

    public SectorFrameLayout(Context context) {
        super(context);
    }

    public SectorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainView(View view) {
        mainView = view;
        // Visibility follows the current state, so the view matches expanded as soon as it is set;
        // view must not be null.
        mainView.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /**
     * A ball on the right opens its menu to the left, and the other way round.
     */
    public void setDirectionRight(boolean right) {
        directionRight = right;
        // Only children whose params are this FrameLayout's LayoutParams are moved. Children added
        // later keep their layout until the next call.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams) {
                // Worked case: right true puts mainView at START and every other child at END;
                // right false swaps them, putting mainView at END.
                boolean start = (child == mainView) == right;
                ((LayoutParams) params).gravity = (start ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL;
                child.setLayoutParams(params);
            }
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void toggle() {
        expanded = !expanded;
        if (mainView != null) {
            mainView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
        // Copied so that the posted task reports the state of this toggle, even if another toggle
        // runs before the task does.
        final boolean expand = expanded;
        // Told once the change has been laid out, as an animated menu would.
        post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the task runs, so a listener set or cleared in between
                // is the one told.
                if (listener != null) {
                    if (expand) {
                        listener.onExpand();
                    } else {
                        listener.onCollapse();
                    }
                }
            }
        });
    }

    /**
     * Closes the menu without telling the listener.
     */
    public void reset() {
        // No listener call and no post, so the next toggle() opens the menu again.
        expanded = false;
        if (mainView != null) {
            mainView.setVisibility(View.GONE);
        }
    }
}
