/*
 * Stands in for the ByteDance download library's status listener (com.ss.android.download.api).
 */
package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DownloadShortInfo;

public interface DownloadStatusChangeListener {
    void onIdle();

    void onDownloadStart(DownloadModel model, DownloadController controller);

    void onDownloadActive(DownloadShortInfo info, int percent);

    void onDownloadPaused(DownloadShortInfo info, int percent);

    void onDownloadFailed(DownloadShortInfo info);

    void onDownloadFinished(DownloadShortInfo info);

    void onInstalled(DownloadShortInfo info);
}
