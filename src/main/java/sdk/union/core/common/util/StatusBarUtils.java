/*
 * Sets the status bar's colour, icon mode, fullscreen state and translucency on an activity window
 * or on the window of a DialogFragment's dialog. Every colour change goes through one private
 * setter that first clears translucent status and turns on system-bar background drawing, since
 * the window paints the colour only with those flags in place. The dialog methods take the window
 * from getDialog, so they do nothing while there is no dialog; the activity methods ignore a null
 * activity.
 */
package sdk.union.core.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon mode, for activities and for the SDK's full-screen dialogs.
 */
public class StatusBarUtils {

    /** Colours the bar and sets the decor view's system-UI flags. */
    public static void setStatusBar(Activity activity, int color, int flags) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        setColor(window, color);
        // Replaces all system-UI flags with the given ones, so an icon mode set earlier is dropped
        // unless flags includes it.
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null) {
            setColor(activity.getWindow(), color);
        }
    }

    /** light: dark icons on a light bar. */
    public static void setStatusBarColorAndMode(Activity activity, int color, boolean light) {
        if (activity != null) {
            setColor(activity.getWindow(), color);
            // Colour first, then icon mode; setting the icon mode keeps the window's other
            // existing flags.
            setLightMode(activity.getWindow(), light);
        }
    }

    public static int getHeight() {
        Resources resources = Resources.getSystem();
        // Looks up the platform's own dimension by name; the height is 0 when the platform has
        // none.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    public static int getStatusBarHeight() {
        return getHeight();
    }

    /** The dialog's content is laid out under a see-through status bar. */
    public static void setTranslucent(DialogFragment dialog) {
        Window window = window(dialog);
        if (window != null) {
            setColor(window, Color.TRANSPARENT);
            View decor = window.getDecorView();
            // ORed into the existing flags so an icon mode set before is kept; LAYOUT_FULLSCREEN
            // lets content extend under the bar, and LAYOUT_STABLE keeps the insets steady when
            // bars show or hide.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /** color is "#RRGGBB" or "#AARRGGBB"; a colour that cannot be read is left alone. */
    public static void setColor(DialogFragment dialog, String color) {
        Window window = window(dialog);
        if (window != null && color != null) {
            try {
                // Color.parseColor also accepts a few colour names; anything it rejects throws
                // IllegalArgumentException, which is caught below.
                setColor(window, Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // not a colour
            }
        }
    }

    /** dark: dark icons. */
    public static void setDark(DialogFragment dialog, boolean dark) {
        Window window = window(dialog);
        if (window != null) {
            // dark is passed straight through as the light-status-bar bit: true sets it and gives
            // dark icons.
            setLightMode(window, dark);
        }
    }

    public static void reset(DialogFragment dialog) {
        Window window = window(dialog);
        if (window != null) {
            // Clearing this flag stops the window drawing the colour set earlier, and resetting
            // the flags to VISIBLE drops both layout-under-bar and light icons.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public static void enableStatusBar(DialogFragment dialog) {
        Window window = window(dialog);
        if (window != null) {
            // Clears fullscreen so the bar shows, then lays the dialog content under a transparent
            // bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setTranslucent(dialog);
        }
    }

    public static void disableStatusBar(DialogFragment dialog) {
        Window window = window(dialog);
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setStatusBarColor(DialogFragment dialog, String color) {
        setColor(dialog, color);
    }

    public static void setStatusBarLightMode(DialogFragment dialog, boolean light) {
        // The same call as setDark, so both light and dark mean dark icons here.
        setDark(dialog, light);
    }

    /** The dialog fills the screen. */
    public static void setupDialogWindow(DialogFragment dialog) {
        Window window = window(dialog);
        if (window != null) {
            // Fills both directions; called while there is no dialog, nothing happens.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private static Window window(DialogFragment fragment) {
        // A null fragment and a fragment with no dialog both give null, which turns the callers
        // into no-ops.
        Dialog dialog = fragment == null ? null : fragment.getDialog();
        return dialog == null ? null : dialog.getWindow();
    }

    private static void setColor(Window window, int color) {
        // The translucent flag is cleared and background drawing is turned on before the colour is
        // set; without both, setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    private static void setLightMode(Window window, boolean light) {
        View decor = window.getDecorView();
        // Read, modify, write: only the light-status-bar bit changes, and all other flags are
        // kept.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

}
