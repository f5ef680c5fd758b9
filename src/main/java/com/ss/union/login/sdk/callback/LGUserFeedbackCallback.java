/*
 * Single-method callback; submitted is false when the dialog closed without a submission.
 */
package com.ss.union.login.sdk.callback;

/**
 * Told when the feedback dialog closes, and whether a feedback was submitted while it was open.
 */
public interface LGUserFeedbackCallback {
    void onClose(boolean submitted);
}
