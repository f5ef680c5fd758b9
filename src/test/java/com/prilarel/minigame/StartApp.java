/*
 * Runs the whole app start once, as a device would, and prints each screen state as a "[screen]"
 * line instead of asserting. It reuses MainActivityTest's helpers in their required order: start
 * the SDK server, launch, agree to privacy, answer permissions, then step the main looper in timed
 * steps so intermediate splash stages can be seen.
 */
package com.prilarel.minigame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): runs the app as Android would, the
 * Application from the manifest, then MainActivity from its launcher intent, grants each asked
 * permission as a user tapping Allow, lets the main looper run and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        sdkserver.SdkServer.start();
        MainActivity activity = MainActivityTest.launch().get();
        show("privacy (Agree tapped)", MainActivityTest.agreePrivacy());
        show("splash", MainActivityTest.tips());
        MainActivityTest.answerPermissions(activity, -1);
        show("splash", MainActivityTest.tips());
        // Five steps of 200 ms move the fake clock one second in total, printing the splash text
        // after each step so delayed stages show up; the final idle then runs anything already
        // due.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            show("splash", MainActivityTest.tips());
        }
        shadowOf(Looper.getMainLooper()).idle();
        show("splash", MainActivityTest.tips());
        RelativeLayout root = activity.findViewById(R.id.root);
        // The root may hold no web view if start-up stopped early, such as on the no-network
        // dialog, so the type is checked before the cast.
        if (root.getChildCount() > 0 && root.getChildAt(0) instanceof WebView) {
            show("page", shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl());
        }
        // Dialog and toast are printed only if present, so a normal start prints neither.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            show("dialog", shadowOf(dialog).getMessage());
        }
        if (ShadowToast.getLatestToast() != null) {
            show("toast", ShadowToast.getTextOfLatestToast());
        }
    }

    private static void show(String what, Object text) {
        System.out.println("[screen] " + what + ": " + text);
    }
}
