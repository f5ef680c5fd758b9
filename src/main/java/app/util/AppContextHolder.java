/*
 * Keeps one process-wide context, set through init or set. getContext and get both hand out that
 * same value.
 */
package app.util;

import android.content.Context;

public class AppContextHolder {

    private static Context sContext;

    /**
     * Keeps the application context; the SDK start-up calls it, and so does the activity tracker
     * when it is registered.
     */
    public static void init(Context context) {
        set(context);
    }

    public static void set(Context context) {
        // A null argument is ignored and the earlier context stays; if getApplicationContext
        // returns null, the given context itself is kept.
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context get() {
        return sContext;
    }

}
