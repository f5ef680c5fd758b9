/*
 * Carries the activity, the ball's class and a start position. setX and setY return this, so calls
 * can chain.
 */
package lg.union.game.sdk.internal.common.ui.floatball;

import android.app.Activity;
import android.content.Context;

/**
 * Which float ball to put on which activity, and where it first stands.
 */
public class BallConfig {
    public final Activity activity;
    public final Context context;
    public final Class<?> ballClass;
    /**
     * Both start at 0 until set.
     */
    public int initX;
    public int initY;

    public BallConfig(Activity activity, Class<?> ballClass) {
        this.activity = activity;
        // context is always the same object as activity.
        this.context = activity;
        this.ballClass = ballClass;
    }

    public BallConfig setX(int x) {
        initX = x;
        return this;
    }

    public BallConfig setY(int y) {
        initY = y;
        return this;
    }
}
