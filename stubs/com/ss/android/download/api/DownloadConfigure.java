/*
 * Stand-in for the ad download library's settings (com.ss.android.download.api.DownloadConfigure): keeps the checker
 * it is given.
 */
package com.ss.android.download.api;

import com.ss.android.download.api.config.IDownloadCustomChecker;

public class DownloadConfigure {
    private IDownloadCustomChecker downloadCustomChecker;

    public DownloadConfigure setDownloadCustomChecker(IDownloadCustomChecker checker) {
        downloadCustomChecker = checker;
        return this;
    }
}
