/*
 * Extends AgeTipsRepository's fetch. The fetched text is also written to TextConfigManager before
 * it reaches the caller's callback, and errors pass through with their code and message unchanged.
 */
package game.sdk.core.service.agetips;

import android.app.Activity;

import game.sdk.core.config.data.TextConfigManager;
import internal.sdk.union.game.impl.core.agetips.AgeTipsRepository;
import lib.sdk.core.login.module.callback.RequestCallback;

/**
 * The age-tips detail fetch of AgeTipsRepository; the text is also kept in TextConfigManager.
 */
public class AgeTipsRequester extends AgeTipsRepository {

    public static void request(Activity activity, final RequestCallback callback) {
        fetchDetail(new RequestCallback<String>() {
            @Override
            public void handleResult(String text) {
                // An empty text leaves any earlier stored text in place, but the empty text is
                // still passed on to the caller.
                if (!text.isEmpty()) {
                    TextConfigManager.getInstance().setAgeTipsText(text);
                }
                callback.onSuccess(text);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }
}
