/*
 * The consent request is sent from onCreate, and the answer, received in onActivityResult, ends
 * the host activity. The page's whole lifetime is one consent round.
 */
package com.ss.union.sdk.videoshare.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.ss.union.login.sdk.fragment.AbsMobileFragment;

/**
 * The screen-record flow's page over the game (the activity is transparent, the page has no view):
 * it asks the system for screen capture and hands the answer back as the activity's result (the
 * result code, and the capture grant as the data) for the recorder.
 */
public class ScreenRecordFragment extends AbsMobileFragment {
    private static final int REQUEST_SCREEN_CAPTURE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after recreation the earlier request is still pending, and
        // asking again would show a second consent dialog.
        if (savedInstanceState == null) {
            MediaProjectionManager manager = (MediaProjectionManager) requireContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Results for other request codes, or results arriving after the page lost its activity,
        // are ignored.
        if (requestCode != REQUEST_SCREEN_CAPTURE || activity == null) {
            return;
        }
        // The grant intent is passed on untouched; a refusal arrives as a non-OK code and is
        // passed on the same way.
        activity.setResult(resultCode, data);
        activity.finish();
    }
}
