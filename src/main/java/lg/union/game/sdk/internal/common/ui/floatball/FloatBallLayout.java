/*
 * Frame layout that holds the ball and passes configuration changes on to the listeners registered
 * with addCallback.
 */
package lg.union.game.sdk.internal.common.ui.floatball;

import android.content.Context;
import android.content.res.Configuration;

import com.ss.union.vapp.buoy.NoScrollFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The ball's window: takes drags from its children (NoScrollFrameLayout) and tells the callbacks
 * of configuration changes.
 */
public class FloatBallLayout extends NoScrollFrameLayout {
    /**
     * Duplicates are allowed; removeCallback drops one occurrence.
     */
    public List<FloatBallCallback> callbacks = new ArrayList<>();

    public FloatBallLayout(Context context) {
        super(context);
    }

    public void addCallback(FloatBallCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(FloatBallCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * With sliding off, touches reach the children as they are and the ball is not dragged.
     */
    public void setSlideEnabled(boolean enabled) {
        setTouchEnabled(enabled);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Iterates over a copy, so a callback may add or remove callbacks while it is being told.
        for (FloatBallCallback callback : new ArrayList<>(callbacks)) {
            callback.onConfigurationChanged(newConfig);
        }
    }
}
