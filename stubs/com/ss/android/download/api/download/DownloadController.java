/*
 * Stands in for the ByteDance download library's download controller (com.ss.android.download.api).
 */
package com.ss.android.download.api.download;

public class DownloadController {
}
