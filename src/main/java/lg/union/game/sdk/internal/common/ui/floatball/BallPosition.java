/*
 * Keeps the ball's last dragged position; FloatBallBase saves into it each time a drag ends.
 */
package lg.union.game.sdk.internal.common.ui.floatball;

/**
 * Where the ball was left by the last drag; -1 when there is none.
 */
public interface BallPosition {
    int getLastX();

    int getLastY();

    void save(int x, int y);
}
