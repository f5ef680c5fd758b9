/*
 * Single shared store for the age-tips text in SdkConfig's preferences under the key
 * "age_tips_text". Reads fall back to an empty string until AgeTipsRequester saves a non-empty
 * text.
 */
package game.sdk.core.config.data;

import lib.union.core.config.base.SdkConfig;

/**
 * Texts the server gave the SDK, kept for later pages (the age-tips detail).
 */
public class TextConfigManager {
    private static final TextConfigManager INSTANCE = new TextConfigManager();

    public static TextConfigManager getInstance() {
        return INSTANCE;
    }

    public String getAgeTipsText() {
        return SdkConfig.getInstance().getPreferences().getString("age_tips_text", "");
    }

    public void setAgeTipsText(String text) {
        SdkConfig.getInstance().getPreferences().edit().putString("age_tips_text", text).apply();
    }
}
