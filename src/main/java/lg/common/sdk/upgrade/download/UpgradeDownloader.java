/*
 * Adds nothing to DownloadManager; it only gives the upgrade downloader a type of its own.
 */
package lg.common.sdk.upgrade.download;

import lg.sdk.internal.base.impl.common.download.DownloadManager;

public class UpgradeDownloader extends DownloadManager {
}
