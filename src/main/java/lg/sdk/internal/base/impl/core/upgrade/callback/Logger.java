package lg.sdk.internal.base.impl.core.upgrade.callback;

/**
 * What the upgrade prompt tells its caller (not a logger).
 */
public interface Logger {
    void onCancel();

    void onUpgrade();
}
