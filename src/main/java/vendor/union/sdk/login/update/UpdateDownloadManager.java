package vendor.union.sdk.login.update;

import lg.sdk.internal.base.impl.common.download.DownloadManager;

/**
 * The announcement's update download: the SDK's downloader (register, start, performAction, unregister).
 */
public class UpdateDownloadManager extends DownloadManager {
}
