/*
 * Static wrappers that pass each upgrade-dialog action to the matching UpgradeLog method and add
 * nothing; all events share UpgradeLog's event name.
 */
package lg.common.sdk.upgrade.dialog.event;

import lg.sdk.internal.base.impl.core.upgrade.log.UpgradeLog;

public class UpgradeEventReporter extends UpgradeLog {
    public static void reportShow(boolean force) {
        logShow(force);
    }

    public static void reportCancelClick() {
        logCancel();
    }

    public static void reportUpdateClick() {
        logUpdate();
    }

    public static void reportForceUpdateClick() {
        logForceUpdate();
    }
}
