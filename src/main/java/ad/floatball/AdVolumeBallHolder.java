/*
 * A single process-wide slot for the ad-volume ball that is alive now: attach replaces whatever
 * was held, detach empties it, and getBall returns null before any attach and after a detach.
 */
package ad.floatball;

/**
 * Holds the ad-volume ball that is alive now, for AdVolumeProxy.
 */
public class AdVolumeBallHolder {
    private static final AdVolumeBallHolder INSTANCE = new AdVolumeBallHolder();

    public AdVolumeFloatBall ball;

    public static AdVolumeBallHolder getInstance() {
        return INSTANCE;
    }

    public void attach(AdVolumeFloatBall ball) {
        this.ball = ball;
    }

    public void detach() {
        ball = null;
    }

    public AdVolumeFloatBall getBall() {
        return ball;
    }
}
