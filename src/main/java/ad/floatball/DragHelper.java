/*
 * Follows a ball's drag: it sets dragging while the drag lasts and, after each move, pulls the
 * ball's y back onto the screen. It leaves x as it is.
 */
package ad.floatball;

import android.app.Activity;

import sdk.union.game.lib.main.feature.vapp.FloatLog;

/**
 * Keeps a dragged ball between the top and the bottom of the screen.
 */
public class DragHelper implements DragCallback<AdVolumeFloatBall> {
    public Activity activity;
    public boolean dragging = false;

    public DragHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragStart(AdVolumeFloatBall ball) {
        dragging = true;
    }

    @Override
    public void onDragging(AdVolumeFloatBall ball) {
        // With a 1920 screen and a view 200 high, maxY is 1720, so y 1800 becomes 1720 and y -30
        // becomes 0. A view taller than the screen always ends at 0.
        int maxY = ball.screenHeight - ball.rootLayout.getHeight();
        int y = Math.max(0, Math.min(maxY, ball.layoutParams.y));
        if (y != ball.layoutParams.y) {
            ball.layoutParams.y = y;
            ball.updateViewLayout();
        }
    }

    @Override
    public void onDragEnd(AdVolumeFloatBall ball) {
        dragging = false;
        FloatLog.log(ball.tag(), "drag end x: " + ball.layoutParams.x + ",y: " + ball.layoutParams.y);
    }
}
