/*
 * Keeps, in private shared preferences, the time at which each announcement was shown.
 */
package vendor.union.sdk.login.stats.report;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.login.sdk.model.AnnounceInfo;

/**
 * Remembers which announcements were shown.
 */
public class AnnounceRecorder {
    private final SharedPreferences prefs;

    private AnnounceRecorder(Context context) {
        // The preferences file is private to the app, and every instance opens the same file.
        prefs = context.getSharedPreferences("lg_announce", Context.MODE_PRIVATE);
    }

    public static AnnounceRecorder getInstance(Activity activity) {
        // Each call returns a new recorder. Only the application context is kept, so no Activity
        // outlives its screen through this object.
        return new AnnounceRecorder(activity.getApplicationContext());
    }

    public void markShown(AnnounceInfo info) {
        if (info != null) {
            // The key is the announcement id as text and the value is the current time in
            // milliseconds. apply() writes in the background, and a null info records nothing.
            prefs.edit().putLong(String.valueOf(info.id), System.currentTimeMillis()).apply();
        }
    }
}
