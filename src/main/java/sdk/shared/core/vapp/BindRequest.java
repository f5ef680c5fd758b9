/*
 * Holds the form parameters of one V-app bind call and sends them with RequestManager. One of two
 * factories builds it, for an account token or for an authorization code. run posts the parsed
 * answer through a Handler on the main looper, so the callback runs on the main thread whichever
 * thread the request finished on. Success goes to onResult, and failure goes to onFailure with the
 * error's code.
 */
package sdk.shared.core.vapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.core.base.constant.LGUris;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import lib.game.sdk.base.net.RequestCallback;
import lib.game.sdk.base.net.RequestError;
import lib.game.sdk.base.net.RequestManager;
import lib.game.sdk.base.net.RequestParam;
import sdk.shared.core.vapp.model.BindInfo;
import sdk.shared.core.vapp.model.response.BindResponse;

/**
 * Binds the game account to a V-app account on the SDK server; the answer reaches the callback on
 * the main thread.
 */
public class BindRequest {
    public static final String URL_BIND = "/game_sdk/light_game/vapp/bind";

    /**
     * Always starts with v_token; the factory then appends its own two parameters.
     */
    private final List<RequestParam> params = new ArrayList<>();
    private final BindCallback callback;

    private BindRequest(String vToken, BindCallback callback) {
        params.add(new RequestParam("v_token", vToken));
        this.callback = callback;
    }

    /**
     * Produces the parameters v_token, open_id and token.
     */
    public static BindRequest forUser(Context context, String vToken, String openId, String token, BindCallback callback) {
        BindRequest request = new BindRequest(vToken, callback);
        request.params.add(new RequestParam("open_id", openId));
        request.params.add(new RequestParam("token", token));
        return request;
    }

    /**
     * Produces the parameters v_token, code and sso_id.
     */
    public static BindRequest forAuthCode(Context context, String vToken, String code, String ssoId, BindCallback callback) {
        BindRequest request = new BindRequest(vToken, callback);
        request.params.add(new RequestParam("code", code));
        request.params.add(new RequestParam("sso_id", ssoId));
        return request;
    }

    public void run() {
        final Handler main = new Handler(Looper.getMainLooper());
        RequestManager.getInstance().request(LGUris.path(URL_BIND), params, new RequestCallback() {
            @Override
            public void onSuccess(String content) {
                // On success the code is fixed at 0 and the message is empty; only "data.desc" is
                // taken from the body.
                final BindResponse response = parse(0, "", content);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(response);
                    }
                });
            }

            @Override
            public void onError(final RequestError error) {
                // The error's code and message fill the response, so isAlreadyBound can be true
                // only on this path.
                final BindResponse response = parse(error.getCode(), error.getMessage(),
                        error.body == null ? null : error.body.toString());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(response, error.getCode());
                    }
                });
            }
        });
    }

    private static BindResponse parse(int code, String message, String content) {
        BindResponse response = new BindResponse();
        response.code = code;
        response.message = message;
        try {
            // Any parse failure, a null body included, is swallowed and leaves data null; a body
            // with no "data" object does the same.
            JSONObject data = new JSONObject(content).optJSONObject("data");
            if (data != null) {
                BindInfo info = new BindInfo();
                // A missing desc becomes an empty string, not null.
                info.desc = data.optString("desc");
                response.data = info;
            }
        } catch (Exception ignore) {
        }
        return response;
    }
}
