/*
 * Tests FloatActivity's overlay-permission round trip. The page opens the system
 * overlay-permission settings for this package. When the result comes back, the test expects it to
 * tell the static overlayCallback granted or denied, according to canDrawOverlays, and then
 * finish.
 */
package com.ss.union.gamecommon.floatUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ss.union.gamecommon.floatUtil.FloatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import game.sdk.core.base.floating.OverlayCallback;

@RunWith(RobolectricTestRunner.class)
public class OverlayPermissionTest {
    /**
     * Records callbacks in order, so a test sees both which answer came and that only one did.
     */
    private final StringBuilder answers = new StringBuilder();

    /** Starts FloatActivity, lets the user answer on the settings screen, and returns the page. */
    private FloatActivity ask(boolean allow) {
        // overlayCallback is static, so it is set before the activity is built and replaced on
        // every call.
        FloatActivity.overlayCallback = new OverlayCallback() {
            @Override
            public void onGranted() {
                answers.append("granted;");
            }

            @Override
            public void onDenied() {
                answers.append("denied;");
            }
        };
        FloatActivity activity = Robolectric.buildActivity(FloatActivity.class).setup().get();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The settings intent must use the overlay-permission action and a package: URI for this
        // app.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // The result code is RESULT_CANCELED in both tests, so granted or denied can only follow
        // from canDrawOverlays.
        ShadowSettings.setCanDrawOverlays(allow);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        return activity;
    }

    @Test
    public void grantedInSettings() {
        assertTrue(ask(true).isFinishing());
        assertEquals("granted;", answers.toString());
    }

    @Test
    public void deniedInSettings() {
        assertTrue(ask(false).isFinishing());
        assertEquals("denied;", answers.toString());
    }
}
