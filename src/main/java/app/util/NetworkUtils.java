/*
 * Tells whether the device has an active network usable by this app, via ConnectivityManager.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {


    public static boolean isNetworkAvailable(Context context) {


        if (context == null) {
            return false;
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivity.getActiveNetworkInfo();


        if (info != null) {

            // Once an active network exists, the background-data setting decides the answer; its
            // connection state is not queried.
            return connectivity.getBackgroundDataSetting();

        }
        return false;
    }


}
