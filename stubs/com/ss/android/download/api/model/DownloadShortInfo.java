/*
 * Stand-in for the ByteDance download library's DownloadShortInfo (com.ss.android.download.api):
 * the progress of one download.
 */
package com.ss.android.download.api.model;

public class DownloadShortInfo {
    public long id;
    public long totalBytes;
    public long currentBytes;
    public String fileName;
}
