/*
 * Sends the nickname requests of the logged-in account. Each public method builds its form fields,
 * picks a path and a parser, and hands them to request, which sends them through RequestManager.
 * request parses the response's data object and posts either the parsed value or an error to the
 * main thread, so callers always get their answer on the UI thread. The change also writes the new
 * name into the current user and saves it.
 */
package lib.sdk.core.login.module.user.nickname.api;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.login.sdk.model.User;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import lib.game.sdk.base.net.RequestCallback;
import lib.game.sdk.base.net.RequestError;
import lib.game.sdk.base.net.RequestManager;
import lib.game.sdk.base.net.RequestParam;
import lib.sdk.core.login.module.user.nickname.model.NickNameUpdateResult;
import union.sdk.core.feature.account.manager.AccountManager;

/**
 * The nickname requests of the current account: a random name from the server, and the change
 * (kept on the current user too). Answers come on the main thread.
 */
public class NickNameApi {
    public static final String URL_RANDOM = "/game_sdk/light_game/account/nickname/random";
    public static final String URL_UPDATE = "/game_sdk/light_game/account/nickname/update";

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * This RequestCallback is spelled out in full because the network layer's RequestCallback of
     * the same name is imported.
     */
    public void requestRandomNickName(String pkg, final lib.sdk.core.login.module.callback.RequestCallback<String> callback) {
        request(URL_RANDOM, params(pkg), callback, new Parser<String>() {
            @Override
            public String parse(JSONObject data) {
                // optString gives an empty string when the field is missing, so a success never
                // carries null.
                return data.optString("nickname");
            }
        });
    }

    public void updateNickName(String pkg, String nickName, final lib.sdk.core.login.module.callback.RequestCallback<NickNameUpdateResult> callback) {
        List<RequestParam> params = params(pkg);
        // RequestParam sends a null nickname as an empty string.
        params.add(new RequestParam("nickname", nickName));
        request(URL_UPDATE, params, callback, new Parser<NickNameUpdateResult>() {
            @Override
            public NickNameUpdateResult parse(JSONObject data) {
                NickNameUpdateResult result = new NickNameUpdateResult();
                result.nickname = data.optString("nickname");
                // The saved user is updated before the result is posted, so when onSuccess runs
                // the current user already has the server's name. With no user logged in, only the
                // result carries the name.
                User user = AccountManager.getInstance().getCurrentUser();
                if (user != null) {
                    user.nickname = result.nickname;
                    AccountManager.getInstance().saveUser(user, true);
                }
                return result;
            }
        });
    }

    private interface Parser<T> {
        T parse(JSONObject data);
    }

    /**
     * The fields every nickname request carries: the package, the device id from AppLog and the
     * account token.
     */
    private static List<RequestParam> params(String pkg) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("package_name", pkg));
        params.add(new RequestParam("device_id", AppLog.getDid()));
        params.add(new RequestParam("token", AccountManager.getToken()));
        return params;
    }

    private <T> void request(String path, List<RequestParam> params,
                             final lib.sdk.core.login.module.callback.RequestCallback<T> callback, final Parser<T> parser) {
        RequestManager.getInstance().request(LGUris.path(path), params, new RequestCallback() {
            @Override
            public void onSuccess(String content) {
                T result;
                try {
                    // Bad JSON, a missing data object or a parser failure all become error code -2
                    // with a fixed message. That error goes through the same onError path as
                    // network errors.
                    result = parser.parse(new JSONObject(content).getJSONObject("data"));
                } catch (Exception e) {
                    onError(new RequestError(-2, "服务异常，请稍后重试", null));
                    return;
                }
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
