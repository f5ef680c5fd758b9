/*
 * Hands the URL to whichever app handles ACTION_VIEW for it; nothing is downloaded in this
 * process.
 */
package sdk.union.core.login.account.manager.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts an app download asked for by a web page: the system opens the download URL.
 */
public class DownloadUtils {
    public static void download(String url, String appName, Activity activity, boolean showToast) {
        // A missing activity or an empty or null URL does nothing.
        if (activity == null || url == null || url.isEmpty()) {
            return;
        }
        try {
            // Failures such as no app able to open the URL are swallowed, so the call never
            // throws.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignore) {
        }
    }
}
