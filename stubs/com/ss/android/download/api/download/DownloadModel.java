/*
 * Stands in for the ByteDance download library's download model (com.ss.android.download.api): the
 * id and URL of one download.
 */
package com.ss.android.download.api.download;

public class DownloadModel {
    public final long id;
    public final String url;

    public DownloadModel(long id, String url) {
        this.id = id;
        this.url = url;
    }
}
