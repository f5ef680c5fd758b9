package app.detection.event;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class SdkDetectEvent {

    public static final String EVENT_NAME = "privolio_sdk_detect";

    public static final String REQUEST_KEY = "detect_request";

    /**
     * Sends the configured app name under detect_request as the only parameter of the
     * privolio_sdk_detect event.
     */
    public static void reportSdkDetect() {
        Map<String, String> map = new HashMap<>();
        map.put(REQUEST_KEY, ConfigManager.AppConfig.appName());
        PageStater.onEvent(SdkDetectEvent.EVENT_NAME, map);
    }
}
