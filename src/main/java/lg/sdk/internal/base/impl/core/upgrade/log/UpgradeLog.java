/*
 * Each log method sends one event carrying a single key-value pair to PageStater.onEvent.
 */
package lg.sdk.internal.base.impl.core.upgrade.log;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.Collections;

/**
 * Events of the upgrade prompt, reported as "privolio_sdk_upgrade".
 */
public class UpgradeLog {
    public static final String EVENT = "privolio_sdk_upgrade";

    public static void logShow(boolean isForce) {
        // Show events use the key upgrade_show. Every click uses upgrade_click, with cancel,
        // update or force_update as the value.
        report("upgrade_show", isForce ? "force" : "optional");
    }

    public static void logCancel() {
        report("upgrade_click", "cancel");
    }

    public static void logUpdate() {
        report("upgrade_click", "update");
    }

    public static void logForceUpdate() {
        report("upgrade_click", "force_update");
    }

    private static void report(String key, String value) {
        // singletonMap makes an unmodifiable map holding exactly one entry.
        PageStater.onEvent(EVENT, Collections.singletonMap(key, value));
    }
}
