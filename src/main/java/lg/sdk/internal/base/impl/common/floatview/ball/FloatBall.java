/*
 * Two methods: show puts the ball on screen and dismiss takes it off.
 */
package lg.sdk.internal.base.impl.common.floatview.ball;

/**
 * A float ball over the game, as the game sees it.
 */
public interface FloatBall {
    void show();

    void dismiss();
}
