/*
 * Stand-in for the ad download library's entry (com.ss.android.downloadlib.TTDownloader), which no registry serves:
 * one instance per process holding its settings.
 */
package com.ss.android.downloadlib;

import android.content.Context;

import com.ss.android.download.api.DownloadConfigure;

public class TTDownloader {
    private static TTDownloader instance;
    private final DownloadConfigure downloadConfigure = new DownloadConfigure();

    public static synchronized TTDownloader inst(Context context) {
        if (instance == null) {
            instance = new TTDownloader();
        }
        return instance;
    }

    public DownloadConfigure getDownloadConfigure() {
        return downloadConfigure;
    }
}
