package ad.floatball;

/**
 * Holds the ad-volume ball that is alive now, for AdVolumeProxy.
 */
public class Logger {
    private static final Logger INSTANCE = new Logger();

    public AdVolumeFloatBall ball;

    public static Logger getInstance() {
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
