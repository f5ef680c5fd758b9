/*
 * Two callbacks: the user declined the upgrade or chose to upgrade.
 */
package lg.sdk.internal.base.impl.core.upgrade.callback;

/**
 * What the upgrade prompt tells its caller.
 */
public interface UpgradeListener {
    void onCancel();

    void onUpgrade();
}
