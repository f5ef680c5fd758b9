/*
 * Sends splash messages to AdLogger under one shared tag; debugPair joins key and value with a
 * colon and hands the text to debug.
 */
package splash.effect;

import app.core.util.log.AdLogger;

public class SplashLog {
    public final static String TAG = "开屏特效";

    static public void debug(String msg){
    }

    static public void debugPair(String key, String value) {
        debug(key + ":" + value);
    }

    static public void info(String msg) {
        AdLogger.log(TAG, msg);
    }

    static public void infoWithDetail(String msg,String detail) {
        AdLogger.log(TAG ,msg + " : " + detail);
    }
}
