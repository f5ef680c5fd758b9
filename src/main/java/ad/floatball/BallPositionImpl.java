/*
 * Reads and writes the ball's last x and y as two ints in a private preferences file, reached
 * through AppContextHolder. With no context or no stored value both reads give -1, and save then
 * does nothing.
 */
package ad.floatball;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppContextHolder;
import lg.union.game.sdk.internal.common.ui.floatball.BallPosition;

/**
 * Keeps the ball's last position in the app's preferences.
 */
public class BallPositionImpl implements BallPosition {
    public static final String PREFS = "lg_v_float_ball";

    private SharedPreferences prefs() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public int getLastX() {
        SharedPreferences prefs = prefs();
        return prefs == null ? -1 : prefs.getInt("last_x", -1);
    }

    @Override
    public int getLastY() {
        SharedPreferences prefs = prefs();
        return prefs == null ? -1 : prefs.getInt("last_y", -1);
    }

    @Override
    public void save(int x, int y) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // Both values go into one edit, so x and y are stored together; apply writes them to
            // disk in the background.
            prefs.edit().putInt("last_x", x).putInt("last_y", y).apply();
        }
    }
}
