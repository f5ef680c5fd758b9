/*
 * Sends one analytics event with the single parameter "age_tips" set to the given value.
 */
package game.sdk.core.service.agetips;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.Collections;

/**
 * Age-tips events, reported as "privolio_sdk_age_tips".
 */
public class AgeTipsReporter {
    public static final String EVENT = "privolio_sdk_age_tips";

    public static void report(String value) {
        PageStater.onEvent(EVENT, Collections.singletonMap("age_tips", value));
    }
}
