/*
 * Reads the active network from ConnectivityManager and reduces it to UNKNOWN, WIFI or MOBILE.
 */
package game.sdk.bridge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The type of the active network as the game page knows it; UNKNOWN when there is none.
 */
public class NetworkUtil {
    public static final int UNKNOWN = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network, or a network that is not connected all give
        // UNKNOWN.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return UNKNOWN;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, returns MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
