/*
 * On API 23 and above, this activity opens the system overlay-permission screen for its own
 * package as soon as it is created. When that screen returns, it checks the permission and calls
 * onGranted or onDenied on the static overlayCallback, then finishes.
 */
package com.ss.union.gamecommon.floatUtil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import game.sdk.core.base.floating.OverlayCallback;
import game.sdk.core.base.floating.OverlayPermissionUtil;

public class FloatActivity extends Activity {
    /**
     * Static and shared by all instances; it must be set before the result arrives, since it is
     * called without a null check.
     */
    public static OverlayCallback overlayCallback;

    @RequiresApi(api = 23)
    public final void requestOverlayPermission() {
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        intent.setData(Uri.parse("package:" + getPackageName()));
        // Request code 1 is not checked in onActivityResult; any result leads to the permission
        // check.
        startActivityForResult(intent, 1);
    }

    @RequiresApi(api = 23)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Below API 23 no callback method is called, but the activity still finishes.
        if (Build.VERSION.SDK_INT >= 23) {
            if (OverlayPermissionUtil.hasOverlayPermission(this)) {
                overlayCallback.onGranted();
            } else {
                overlayCallback.onDenied();
            }
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 23) {
            requestOverlayPermission();
        }
    }
}
