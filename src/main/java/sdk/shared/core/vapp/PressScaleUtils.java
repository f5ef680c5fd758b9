/*
 * Installs a touch listener that scales a view while it is pressed and restores it on release.
 */
package sdk.shared.core.vapp;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback of the V-app page's buttons: a pressed button shrinks by the factor.
 */
public class PressScaleUtils {
    public static void applyScale(final View view, final float factor) {
        // Replaces any touch listener the view already had.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The scale is the inverse of factor; for example, factor 1.25 gives 0.8 on
                    // both axes.
                    v.setScaleX(1f / factor);
                    v.setScaleY(1f / factor);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
    }
}
