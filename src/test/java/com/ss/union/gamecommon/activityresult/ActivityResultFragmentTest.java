/*
 * Checks that ActivityResultFragment starts its request exactly once. Adding the fragment launches
 * the GET_CONTENT intent for a result. After the host activity is recreated, no intent started for
 * a result may carry that action again.
 */
package com.ss.union.gamecommon.activityresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ss.union.gamecommon.activityresult.request.RequestActivityForResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultFragmentTest {
    @Test
    public void requestStartsOnceThroughAHostRecreation() {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // commitNow attaches the fragment synchronously, so the launch is already recorded when
        // the next line reads it.
        host.get().getFragmentManager().beginTransaction()
                .add(ActivityResultFragment.newInstance(new RequestActivityForResult(pick, null), null), "request")
                .commitNow();
        assertEquals(pick, shadowOf(host.get()).getNextStartedActivityForResult().intent);
        // the device turns while the launched screen is in front
        host.recreate();
        // Drains every intent started for a result after recreation; none may repeat GET_CONTENT.
        for (IntentForResult started; (started = shadowOf(host.get()).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(pick.getAction(), started.intent.getAction());
        }
    }
}
