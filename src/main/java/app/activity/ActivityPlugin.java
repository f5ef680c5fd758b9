/*
 * Contract for a component driven by Activities: it is initialised with a launch Activity, given a
 * ResultCallback, can be enabled or disabled, and receives intents plus lifecycle, activity-result
 * and permission-result calls, each with the Activity concerned.
 */
package app.activity;

import android.app.Activity;
import android.content.Intent;

public interface ActivityPlugin {


    void init(Activity launchActivity);


    String getVersion();


    void handleIntent(Activity activity, Intent intent);


    void setResultCallback(ResultCallback resultCallback);


    void onStart(Activity activity);


    void onResume(Activity activity);


    void onPause(Activity activity);


    void onStop(Activity activity);


    void onDestroy(Activity activity);


    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);


    void setEnabled(Activity activity, boolean enabled);


    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);


    void onCreate(Activity activity);
}
