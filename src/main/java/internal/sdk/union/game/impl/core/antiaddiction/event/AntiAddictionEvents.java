/*
 * Reports the anti-addiction window being shown and its confirm button being tapped. Each call
 * sends one analytics event carrying a single parameter.
 */
package internal.sdk.union.game.impl.core.antiaddiction.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.Collections;

/**
 * Events of the anti-addiction time-limit window.
 */
public class AntiAddictionEvents {
    public static final String EVENT = "privolio_sdk_anti_addiction";

    public static void onWindowShow() {
        PageStater.onEvent(EVENT, Collections.singletonMap("anti_addiction_window", "show"));
    }

    public static void onConfirmClick() {
        PageStater.onEvent(EVENT, Collections.singletonMap("anti_addiction_click", "confirm"));
    }
}
