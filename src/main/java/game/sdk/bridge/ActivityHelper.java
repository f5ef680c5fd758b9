/*
 * Wraps one activity, fixed at construction, for the bridge to read through the public field.
 */
package game.sdk.bridge;

import android.app.Activity;

/**
 * Holds the host activity for the game bridge.
 */
public class ActivityHelper {
    public final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
