/*
 * Listener that FloatBallLayout calls on each configuration change of its window, in the order the
 * listeners were added.
 */
package lg.union.game.sdk.internal.common.ui.floatball;

import android.content.res.Configuration;

/**
 * Hears the ball's window change its configuration (e.g. the screen turns).
 */
public interface FloatBallCallback {
    void onConfigurationChanged(Configuration newConfig);
}
