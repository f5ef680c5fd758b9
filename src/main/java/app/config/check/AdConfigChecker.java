/*
 * Builds a multi-line diagnostic report of the current ad settings for the checker framework,
 * reading every value from AdSettings at the moment check() is called, so the report shows
 * whatever prepare or later updates left there.
 */
package app.config.check;

import com.ss.union.game.sdk.core.base.checker.IChecker;

import java.util.Arrays;

import app.mediation.settings.AdSettings;

/**
 * 广告配置检查器
 */
public class AdConfigChecker extends IChecker {
    @Override
    public String check() {
        // Each setting gets its own labelled line; the network-type array goes through
        // Arrays.toString, which prints "null" instead of throwing when no array is set.
        return "AdConfigChecker" +
                "\nsIsPaid : " + AdSettings.isPaid() +
                "\nsSupportMultiProcess : " + AdSettings.isSupportMultiProcess() +
                "\nsUseTextureView : " + AdSettings.isUseTextureView() +
                "\nsAllowShowPageWhenScreenLock : " + AdSettings.isAllowShowPageWhenScreenLock() +
                "\nsAllowShowNotify : " + AdSettings.isAllowShowNotify() +
                "\nsIsAsyncInit : " + AdSettings.isAsyncInit() +
                "\nsTitleBarTheme : " + AdSettings.getTitleBarTheme() +
                "\nsData : " + AdSettings.getData() +
                "\nmKeywords : " + AdSettings.getKeywords() +
                "\nsDirectDownloadNetworkType : " + Arrays.toString(AdSettings.getDirectDownloadNetworkType());
    }
}
