package internal.sdk.union.game.impl.common.net.request;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import lib.sdk.core.login.module.callback.RequestCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form to the SDK server. An answer {"code":0,"data":{...}} gives onSuccess(data); any
 * other code gives onError(code, message); no answer gives onError(-1, ...). Both on the main thread.
 */
public class GameRequest {
    public static final int ERROR_NETWORK = -1;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(String url, Map<String, String> params, final RequestCallback<JSONObject> callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        CLIENT.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, ERROR_NETWORK, "网络异常，请稍后重试", null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    int code = json.optInt("code", ERROR_NETWORK);
                    JSONObject data = json.optJSONObject("data");
                    deliver(callback, code, json.optString("message"), data == null ? new JSONObject() : data);
                } catch (Exception e) {
                    deliver(callback, ERROR_NETWORK, "网络异常，请稍后重试", null);
                }
            }
        });
    }

    private static void deliver(final RequestCallback<JSONObject> callback, final int code, final String message, final JSONObject data) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess(data);
                } else {
                    callback.onError(code, message);
                }
            }
        });
    }
}
