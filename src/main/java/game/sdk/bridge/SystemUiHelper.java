/*
 * Puts the activity's window into sticky immersive full screen by setting its decor view's system
 * UI flags. The layout flags keep content laid out as if the bars were gone, so it does not shift
 * when the user swipes them back in.
 */
package game.sdk.bridge;

import android.app.Activity;
import android.view.View;

/**
 * Immersive full screen: hides the status and navigation bars until the user swipes them in.
 */
public class SystemUiHelper {
    public static void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
