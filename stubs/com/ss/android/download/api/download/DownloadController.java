/*
 * Stand-in for the ByteDance download library's DownloadController (com.ss.android.download.api):
 * how a download runs; here only whether it installs the file once done.
 */
package com.ss.android.download.api.download;

public class DownloadController {
    public boolean installAfterDownload = true;
}
