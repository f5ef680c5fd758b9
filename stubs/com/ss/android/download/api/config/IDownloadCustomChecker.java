/*
 * Stand-in for the ad download library's custom checker (com.ss.android.download.api.config), which no registry serves.
 */
package com.ss.android.download.api.config;

public interface IDownloadCustomChecker {
    boolean isOpenUpgradeChecker();
}
