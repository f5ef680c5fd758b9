/*
 * Two callbacks, one for each answer: update or cancel.
 */
package lg.common.sdk.upgrade.dialog.callback;

/**
 * The user's answer to an optional upgrade prompt.
 */
public interface UpgradeCallback {
    void onUpdate();

    void onCancel();
}
