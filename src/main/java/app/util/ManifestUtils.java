/*
 * Caches the app's ApplicationInfo, including manifest meta-data, and its PackageInfo in static
 * fields when init runs, then serves the version name and meta-data values from that cache. Until
 * init has succeeded, getVersionName returns "" and getMetaDataOr returns its default.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ManifestUtils {


    public  static ApplicationInfo applicationInfo;
    public  static PackageInfo packageInfo;


    public static void init(Context context) {

        try {
            // Each field is fetched only while it is still null, so later calls reuse the cache
            // and a failed lookup is tried again.
            if(applicationInfo==null){
                // GET_META_DATA is needed for metaData to be filled in; without it getMetaDataOr
                // finds no bundle and falls back.
                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            }

            if(packageInfo==null){

                packageInfo=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            }
        } catch (Exception e) {

            String info = "[ManifestUtils] init manifest error: " + e.getMessage();

            e.printStackTrace();


        }

    }




    public static String getVersionName( ) {

        if(packageInfo!=null){
            return packageInfo.versionName;
        }

        return "";
    }


    public static ApplicationInfo getApplicationInfo(){
        return  applicationInfo;
    }



    public static String getMetaData(String key) {
        return getMetaDataOr(key, "");
    }

    public static String getMetaDataOr(String key, String defText) {

        String res = defText;
        try {
            // Values of any type come back as their String.valueOf text, so an integer 5 becomes
            // "5"; a missing key keeps defText.
            if (getApplicationInfo().metaData.get(key) != null) {
                res = String.valueOf(getApplicationInfo().metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


}
