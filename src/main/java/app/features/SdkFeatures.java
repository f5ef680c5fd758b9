/*
 * isEnabled is true exactly when AppIdManager gives a non-empty dyAppKey; null or "" turn it off.
 */
package app.features;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.AppIdManager;

/**
 * The optional SDK features of this build: Douyin is on when the app id config names a Douyin app.
 */
public class SdkFeatures {
    public static boolean isEnabled() {
        return !TextUtils.isEmpty(AppIdManager.dyAppKey());
    }
}
