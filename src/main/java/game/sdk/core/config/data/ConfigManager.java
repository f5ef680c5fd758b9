/*
 * Single shared entry point whose getSdkConfig hands back SdkConfig.getInstance() on every call
 * and keeps no copy of its own.
 */
package game.sdk.core.config.data;

import lib.union.core.config.base.SdkConfig;

/**
 * Where the SDK pages get their settings from.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public SdkConfig getSdkConfig() {
        return SdkConfig.getInstance();
    }
}
