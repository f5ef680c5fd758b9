/*
 * Stand-in for the ByteDance download library's DownloadModel (com.ss.android.download.api):
 * what is downloaded, and from where.
 */
package com.ss.android.download.api.download;

public class DownloadModel {
    public long id;
    public String url;
    public String name;
    public String version;
}
