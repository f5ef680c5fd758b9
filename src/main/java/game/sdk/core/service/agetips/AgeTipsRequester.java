package game.sdk.core.service.agetips;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.core.base.constant.LGUris;

import org.json.JSONObject;

import java.util.Collections;

import game.sdk.core.config.data.TextConfigManager;
import lib.game.sdk.base.net.RequestCallback;
import lib.game.sdk.base.net.RequestError;
import lib.game.sdk.base.net.RequestManager;
import lib.game.sdk.base.net.RequestParam;

/**
 * Fetches the age-tips detail text for the game's age level from the SDK server, keeps it, and
 * hands it (a String) to the callback on the main thread.
 */
public class AgeTipsRequester {
    public static final String URL_AGE_TIPS_DETAIL = "/game_sdk/light_game/age_tips";

    public static void request(Activity activity, final lib.sdk.core.login.module.callback.RequestCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        String age = String.valueOf(AgeTipsInfo.get(activity).age);
        RequestManager.getInstance().request(LGUris.path(URL_AGE_TIPS_DETAIL),
                Collections.singletonList(new RequestParam("age", age)), new RequestCallback() {
                    @Override
                    public void onSuccess(String content) {
                        String text = "";
                        try {
                            text = new JSONObject(content).getJSONObject("data").optString("content");
                        } catch (Exception ignore) {
                        }
                        if (!text.isEmpty()) {
                            TextConfigManager.getInstance().setAgeTipsText(text);
                        }
                        final String result = text;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    }

                    @Override
                    public void onError(final RequestError error) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(error.getCode(), error.getMessage());
                            }
                        });
                    }
                });
    }
}
