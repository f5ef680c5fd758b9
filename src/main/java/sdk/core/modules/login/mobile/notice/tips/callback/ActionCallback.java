/*
 * One-method callback that reports an action has finished, with no result passed.
 */
package sdk.core.modules.login.mobile.notice.tips.callback;

public interface ActionCallback {
    void onComplete();
}
