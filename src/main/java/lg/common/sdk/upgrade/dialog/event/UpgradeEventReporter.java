package lg.common.sdk.upgrade.dialog.event;

import lg.sdk.internal.base.impl.core.upgrade.log.UpgradeLog;

public class UpgradeEventReporter extends UpgradeLog {
}
