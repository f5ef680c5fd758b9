/*
 * Stores a share count per video id in the private "lg_share_record" preferences.
 */
package sdk.shared.core.media.history.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How often each high-quality video was shared.
 */
public class ShareRecordManager {
    private final SharedPreferences prefs;

    private ShareRecordManager(Context context) {
        prefs = context.getSharedPreferences("lg_share_record", Context.MODE_PRIVATE);
    }

    public static ShareRecordManager getInstance(Context context) {
        // Makes a new object on each call, but all of them read and write the same preferences
        // file.
        return new ShareRecordManager(context);
    }

    public void updateCount(int videoId, int count) {
        // Overwrites the count rather than adding to it. For example, video 42 is stored under key
        // "42", and apply writes it in the background.
        prefs.edit().putInt(String.valueOf(videoId), count).apply();
    }
}
