/*
 * One callback that receives the view and motion event of each drag the container takes over.
 */
package sdk.shared.core.vapp.buoy;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gets the drag gestures that the float buoy's container takes from its children.
 */
public interface TouchProxyListener {
    void onTouch(View view, MotionEvent event);
}
