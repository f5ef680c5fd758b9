/*
 * Named wrappers that write fixed login-funnel messages, mostly under the "LightGameLog" tag,
 * through Logger's two-argument log. It also has a three-argument log of its own that writes an
 * info line to Android's Log. Callers pick the method that matches the step, and no state is kept
 * between calls.
 */
package sdk.union.core.base.sms;

import android.util.Log;

import app.util.Logger;

/**
 * Log lines of the login funnel: each step of the phone, guest and captcha paths.
 */
public class FunnelTracker extends Logger {
    private static final String TAG = "LightGameLog";

    public static void logWithPrefix(String tag, String prefix, String msg) {
        // Resolves to the three-argument log below, so tag becomes the category and prefix goes in
        // brackets.
        log(tag, prefix, msg);
    }

    public static void logError(String tag, String msg) {
        // logError, logFailure and logInfo all make the same call; their names do not change what
        // is logged.
        log(tag, msg);
    }

    public static void logFailure(String tag, String msg) {
        log(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        log(tag, msg);
    }

    public static void logMessage(String msg) {
        // Two arguments resolve to Logger's log, not to the three-argument one here.
        log(TAG, msg);
    }

    public static void trackPageStart() {
        log(TAG, "sms code page start");
    }

    public static void trackRequestEnd() {
        log(TAG, "sms code login request sent");
    }

    public static void trackResend() {
        log(TAG, "sms code resend");
    }

    public static void trackCaptchaInput() {
        log(TAG, "captcha input");
    }

    public static void trackPhoneNextStep() {
        log(TAG, "phone next step");
    }

    public static void trackResendCode() {
        log(TAG, "resend code");
    }

    public static void trackSendCodeSuccess() {
        log(TAG, "send code success");
    }

    public static void trackAutoLogin() {
        log(TAG, "auto login");
    }

    public static void trackManualLogin() {
        log(TAG, "manual guest login");
    }

    public static void trackGuestLogin() {
        log(TAG, "guest login");
    }

    public static void trackFailure(int code, String msg) {
        // For example, code 1103 with "timeout" gives "login fail 1103 timeout".
        log(TAG, "login fail " + code + " " + msg);
    }

    public static void trackLoginFailure(int code, String msg) {
        trackFailure(code, msg);
    }

    public static void trackSwitchSmsLogin() {
        log(TAG, "switch sms login");
    }

    public static void trackCaptchaPassed() {
        log(TAG, "captcha passed");
    }

    public static void onCaptchaShow() {
        log(TAG, "captcha show");
    }

    public static void onMobileLogin() {
        log(TAG, "mobile login");
    }

    /** One step: "[tag] message" under the flow's category. */
    public static void log(String category, String tag, String message) {
        // For example, category "A", tag "sms" and message "sent" give an info line "[sms] sent"
        // under tag "A".
        Log.i(category, "[" + tag + "] " + message);
    }
}
