/*
 * Plain data holder with one public count; toString prints it in brace form.
 */
package com.ss.union.sdk.feedback.bean;

/**
 * The user's feedback status: replies not read yet.
 */
public class LGFeedbackStatus {
    public int unreadReplyCount;

    @Override
    public String toString() {
        return "LGFeedbackStatus{unreadReplyCount=" + unreadReplyCount + "}";
    }
}
