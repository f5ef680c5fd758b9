/*
 * Real-name result: onSuccess gives validity and adulthood, and onFail gives an error code and
 * message.
 */
package com.ss.union.game.sdk.core.realName.callback;

public interface LGRealNameCallback {
    void onSuccess(boolean isRealNameValid, boolean isAdult);

    void onFail(int errorCode, String errorMsg);
}
