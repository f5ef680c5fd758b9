/*
 * Hands out the game's app id and channel from SdkConfig, or null while no application context is
 * held.
 */
package lib.sdk.core.init.entry;

import app.util.AppContextHolder;
import lib.union.core.config.base.SdkConfig;

/**
 * The game's SDK configuration, there once the game's Application has started the SDK (its
 * context is held); null before.
 */
public class GameConfigHolder {

    public static class Config {
        public final String appId;
        public final String channel;

        Config(String appId, String channel) {
            this.appId = appId;
            this.channel = channel;
        }
    }

    /**
     * Builds a new Config on every call; the context check means SdkConfig is read only after the
     * SDK has started.
     */
    public static Config getConfig() {
        if (AppContextHolder.getContext() == null) {
            return null;
        }
        return new Config(SdkConfig.getInstance().getAppId(), SdkConfig.getInstance().getChannel());
    }
}
