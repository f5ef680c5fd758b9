/*
 * Drives a once-a-second countdown on the main thread. start() first cancels any pending tick,
 * then runs the tick at once. Each tick reposts itself through the main-looper Handler until no
 * seconds remain. The remaining time is worked out from the wall clock on every tick, so a late
 * tick never makes the count drift.
 */
package lib.game.sdk.login.account.event;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down the seconds until a new SMS code may be asked for, from the time the last one was
 * sent. Ticks every second with the seconds left, ending with a tick of 0.
 */
public class CountDownTimer {

    public interface TickListener {
        void onTick(long secondsLeft);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TickListener listener;
    private long sentAt;
    private int retrySeconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Integer division drops part-seconds: with 60 retry seconds and a send 2500 ms ago,
            // 60 - 2 gives 58.
            long left = retrySeconds - (System.currentTimeMillis() - sentAt) / 1000;
            if (left > 0) {
                listener.onTick(left);
                handler.postDelayed(this, 1000);
            } else {
                listener.onTick(0);
            }
        }
    };

    public CountDownTimer(long sentAt, int retrySeconds, TickListener listener) {
        this.sentAt = sentAt;
        this.retrySeconds = retrySeconds;
        this.listener = listener;
    }

    public void start() {
        cancel();
        tick.run();
    }

    public void start(long sentAt, int retrySeconds) {
        this.sentAt = sentAt;
        this.retrySeconds = retrySeconds;
        start();
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
