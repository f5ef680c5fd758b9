/*
 * Stands in for the ByteDance download library's progress record (com.ss.android.download.api).
 */
package com.ss.android.download.api.model;

public class DownloadShortInfo {
    public long id;
    public long totalBytes;
    public long currentBytes;
}
