/*
 * Named stopwatches in a static map, so classes share a timer by name; start records the time,
 * reportElapsed logs the gap and finish also drops the timer.
 */
package splash.util;

import android.text.TextUtils;

import splash.effect.SplashLog;

import java.util.HashMap;
import java.util.Map;

public class TimingTracker {
    public static final String TAG = "开屏特效";

    public long startTime = -1;

    public String name;

    static public Map<String, TimingTracker> instances = new HashMap<>();

    public TimingTracker(String name) {
        this.name = name;
    }

    static public TimingTracker getDefault() {
        return TimingTracker.create(TAG);
    }

    static public TimingTracker create(String name) {
        // A null or empty name becomes TC plus the current millis, so two such calls in the same
        // millisecond share a tracker.
        if (TextUtils.isEmpty(name)) {
            name = "TC" + System.currentTimeMillis();
        }
        return getOrCreate(name);
    }
    static public TimingTracker getOrCreate(String name) {
        if (!instances.containsKey(name)) {
            instances.put(name, new TimingTracker(name));
        }
        return instances.get(name);
    }

    public void start() {
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Logs now minus startTime, e.g. start at 1000 ms and report at 1250 ms gives 250; before
     * start the -1 default is used.
     */
    public void reportElapsed(String msg) {
        long elapsed = System.currentTimeMillis() - this.startTime;
        SplashLog.debugPair(this.name, msg + "耗时毫秒：" + elapsed);
    }

    public void finish(String msg) {
        reportElapsed(msg);
        instances.remove(this.name);
    }
}
