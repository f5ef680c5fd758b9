/*
 * Returns the one SdkConfig instance, so pages asking through SdkEnvironment see the same
 * settings.
 */
package lib.union.core.config.base;

/**
 * Where a page gets the SDK's settings.
 */
public class SdkEnvironment {
    private static final SdkEnvironment INSTANCE = new SdkEnvironment();

    public static SdkEnvironment getInstance() {
        return INSTANCE;
    }

    public SdkConfig getSettings() {
        return SdkConfig.getInstance();
    }
}
