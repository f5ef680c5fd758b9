/*
 * Builds float views by reflection from the class in a BallConfig and places them in an activity.
 * addFloatView adds a plain View to the activity's content frame on a later pass of the UI thread.
 * create instantiates a FloatBallBase, then calls its init and show. Both catch any reflection or
 * layout failure, log it and give up.
 */
package lg.sdk.internal.base.impl.common.floatview.ball;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util.Logger;
import lg.union.game.sdk.internal.common.ui.floatball.BallConfig;
import lg.union.game.sdk.internal.common.ui.floatball.FloatBallBase;

/**
 * Puts float views over an activity's content.
 */
public class DetectionFloatViewManager {
    private static final DetectionFloatViewManager INSTANCE = new DetectionFloatViewManager();

    public static DetectionFloatViewManager getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the config's view class (a View with a Context constructor) and adds it over the
     * activity's content at the config's position.
     */
    public void addFloatView(final BallConfig config) {
        // Posted, so an activity that is still being created has its content view by then.
        config.activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // ballClass must have a public constructor taking one Context; the activity is
                    // passed as that Context.
                    View view = (View) config.ballClass.getConstructor(Context.class).newInstance(config.activity);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The margins, in pixels from the content frame's top-left corner, place the
                    // view, and it sizes itself to its content.
                    params.leftMargin = config.initX;
                    params.topMargin = config.initY;
                    ((ViewGroup) config.activity.findViewById(android.R.id.content)).addView(view, params);
                } catch (Exception e) {
                    // A bad class or a failed add is only logged; the caller gets no report.
                    Logger.log("DetectionFloatViewManager", "addFloatView failed: " + e);
                }
            }
        });
    }

    /**
     * Builds the config's ball class (a FloatBallBase with a no-argument constructor), sets it up
     * for the config's activity and shows it.
     */
    public FloatBall create(BallConfig config) {
        try {
            // Needs a public no-argument constructor. A class that is not a FloatBallBase fails
            // the cast and lands in the catch.
            FloatBallBase ball = (FloatBallBase) config.ballClass.getConstructor().newInstance();
            ball.init(config);
            ball.show();
            return ball;
        } catch (Exception e) {
            Logger.log("DetectionFloatViewManager", "create failed: " + e);
            // Callers get null on any failure and must check for it before calling show or
            // dismiss.
            return null;
        }
    }
}
