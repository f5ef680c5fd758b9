/*
 * Small activity helpers: setting the requested orientation while ignoring a null activity, and
 * walking a context's wrapper chain down to the activity beneath it.
 */
package sdk.union.core.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActivityUtils {

    public static void setOrientation(Activity activity, int orientation) {
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /** The activity a (possibly wrapped) context belongs to, or null. */
    public static Activity findActivity(Context context) {
        // Unwraps one layer per turn; the loop ends with null as soon as a base context is not a
        // ContextWrapper, and at once for a null context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

}
