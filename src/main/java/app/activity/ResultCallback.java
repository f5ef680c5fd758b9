/*
 * Callback for an int result code plus a JSON payload, accepted by
 * ActivityPlugin.setResultCallback.
 */
package app.activity;

import org.json.JSONObject;

public interface ResultCallback {


    void onResult(int resultCode, JSONObject resultData);

}
