/*
 * Posts the game's age level to the age-tips endpoint and reads the "content" field of the
 * returned JSON. A non-empty text is kept in InitConfig.AgeTips.Detail, and the content, empty or
 * not, always goes to the callback. Errors are passed through unchanged.
 */
package internal.sdk.union.game.impl.core.agetips;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;

import org.json.JSONObject;

import java.util.Collections;

import internal.sdk.union.game.impl.core.startup.config.InitConfig;
import lib.game.sdk.base.net.RequestManager;
import lib.sdk.core.login.module.callback.RequestCallback;

/**
 * Fetches the age-tips detail text for the game's age level from the SDK server and keeps it in
 * InitConfig, so later pages show it without a request. The callback gets the text (a String).
 */
public class AgeTipsRepository {
    public static final String URL_AGE_TIPS_DETAIL = "/game_sdk/light_game/age_tips";

    public static void fetchDetail(final RequestCallback callback) {
        // The level is sent as text. For example, a type of 12 posts age=12, and an unset level
        // posts its raw value as well.
        String age = String.valueOf(ConfigManager.AppConfig.ageTipsType());
        RequestManager.post(LGUris.path(URL_AGE_TIPS_DETAIL), Collections.singletonMap("age", age), new RequestCallback<JSONObject>() {
            @Override
            public void handleResult(JSONObject data) {
                // optString gives an empty string when the field is missing, so a reply without
                // content yields "".
                String content = data.optString("content");
                if (!content.isEmpty()) {
                    // Only a real text replaces the kept value, so an empty reply leaves an
                    // earlier text in place.
                    InitConfig.AgeTips.Detail.value = content;
                }
                callback.onSuccess(content);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }
}
