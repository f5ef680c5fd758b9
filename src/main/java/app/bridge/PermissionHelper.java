/*
 * Asks for a list of runtime permissions one at a time, in requestCodes order, and calls
 * onAllGranted once every code has been dealt with. requestNext takes the first code not yet
 * recorded in grantedRequests and checks that permission. A permission already held is recorded at
 * once and the walk goes on. Otherwise a system request is made, and the walk pauses until the
 * activity's result is passed to onRequestPermissionsResult. A denied code counts as done only if
 * onPermissionDenied returns true.
 */
package app.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.HashMap;

import app.util.Logger;

public class PermissionHelper {

  /**
   * These values serve both as the request codes passed to requestPermissions and as the keys of
   * grantedRequests.
   */
  public static final int REQ_READ_PHONE_STATE = 1;
  public static final int REQ_READ_STORAGE = 2;
  public static final int REQ_WRITE_STORAGE = 3;
  public static final int REQ_LOCATION = 4;

  public Activity activity;
  public int[] requestCodes;
  /**
   * Only the presence of a key matters. A code that was denied but accepted by the callback is
   * also stored as true.
   */
  public HashMap<Integer, Boolean> grantedRequests = new HashMap<>();
  public PermissionCallback callback;

  public PermissionHelper(Activity activity, int[] requestCodes, PermissionCallback callback) {
    this.activity = activity;
    this.requestCodes = requestCodes;
    this.callback = callback;
  }

  /**
   * Restarts the walk, for example after onPermissionDenied returned false and left that code
   * unrecorded; the same permission is then asked for again.
   */
  public void continueRequests() {
    this.requestNext();
  }

  public void requestNext() {
    // Duplicate codes are skipped once the first copy is recorded. An empty array goes straight to
    // onAllGranted.
    for (int rc : this.requestCodes) {
      if (!grantedRequests.containsKey(rc)) {
        switch (rc) {
          case REQ_READ_PHONE_STATE:
            this.requestPhoneState();
            break;
          case REQ_READ_STORAGE:
            this.requestReadStorage();
            break;
          case REQ_WRITE_STORAGE:
            this.requestWriteStorage();
            break;
          case REQ_LOCATION:
            this.requestLocationPermission();
            break;
          default:
            // Any code outside 1 to 4 stops the walk with an exception.
            throw new RuntimeException("invalid req " + rc);
        }
        // Only one request starts per call. The remaining codes wait for the result callback or
        // for the already-granted branch to call requestNext again.
        return;
      }
    }

    Logger.debug("PermissionHelper.onPermissionSuccess...");

    // Example: with codes {1, 3}, a denied phone-state request whose onPermissionDenied returns
    // true still reaches this point once storage is granted.
    this.callback.onAllGranted();
  }

  public void requestLocationPermission() {
    int permCheck = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_FINE_LOCATION);
    Logger.debug("PermissionHelper.requestAccessFineLocation..." + permCheck);
    if (permCheck != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PermissionHelper.REQ_LOCATION);
    }
    else {
      grantedRequests.put(REQ_LOCATION, true);
      this.requestNext();
    }
  }

  public void requestWriteStorage() {
    int permCheck = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Logger.debug("PermissionHelper.requestWriteExternalStorage..." + permCheck);
    if (permCheck != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionHelper.REQ_WRITE_STORAGE);
    }
    else {
      grantedRequests.put(REQ_WRITE_STORAGE, true);
      this.requestNext();
    }
  }

  public void requestReadStorage() {
    int permCheck = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    Logger.debug("PermissionHelper.requestReadExternalStorage..." + permCheck);
    if (permCheck != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PermissionHelper.REQ_READ_STORAGE);
    }
    else {
      grantedRequests.put(REQ_READ_STORAGE, true);
      this.requestNext();
    }
  }

  public void requestPhoneState() {
    int permCheck = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.READ_PHONE_STATE);
    Logger.debug("PermissionHelper.requestReadPhoneState..." + permCheck);
    if (permCheck != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.READ_PHONE_STATE}, PermissionHelper.REQ_READ_PHONE_STATE);
    }
    else {
      grantedRequests.put(REQ_READ_PHONE_STATE, true);
      this.requestNext();
    }
  }

  public interface PermissionCallback {

    void onAllGranted();

    /**
     * Return true to treat the denied code as done and move on; return false to leave the walk
     * paused.
     */
    boolean onPermissionDenied(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
  }

  public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
    Logger.debug("PermissionHelper.onRequestPermissionsResult... code=%d permissions=%s results=%s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));

    // Only the first result is checked, because each request asks for a single permission.
    if (grantResults.length > 0 &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      Logger.debug("PermissionHelper.onRequestPermissionsResult code=%d: PERMISSION_GRANTED", requestCode);

      this.grantedRequests.put(requestCode, true);
      this.requestNext();
    }
    else if (grantResults.length > 0 &&
            grantResults[0] == PackageManager.PERMISSION_DENIED) {
      Logger.debug("PermissionHelper.onRequestPermissionsResult code=%d: PERMISSION_DENIED", requestCode);

      if (this.callback.onPermissionDenied(requestCode, permissions, grantResults)) {
        this.grantedRequests.put(requestCode, true);
        this.requestNext();
      }
    }
    else {
      Logger.debug("PermissionHelper.onRequestPermissionsResult code=%d: unknown", requestCode);

      // Empty results, as when a request is interrupted, leave the code unrecorded, so requestNext
      // asks for the same permission again.
      this.requestNext();
    }
  }
}
