/*
 * Builds a form POST step by step: create takes the URL, addParam adds fields in order, and
 * execute sends them with OkHttp. The call runs on OkHttp's threads, and deliver then posts the
 * resulting ApiResponse to the main looper, where the response code decides between onSuccess and
 * onFailure.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import app.network.request.ApiCallback;
import app.network.request.ApiRequest;
import app.network.response.ApiResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form to the SDK server and hands the JSON answer to the callback on the main thread.
 */
public class NetworkClient {
    /**
     * This code goes to the callback when the request never got an HTTP reply.
     */
    public static final int CODE_NETWORK_ERROR = -1;
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ApiRequest request;

    private NetworkClient(String url) {
        request = new ApiRequest(url);
    }

    public static NetworkClient create(String url) {
        return new NetworkClient(url);
    }

    public NetworkClient addParam(String key, String value) {
        // A repeated key overwrites the earlier value but keeps its first position.
        request.params.put(key, value);
        return this;
    }

    public void execute(final ApiCallback<JSONObject, ApiRequest> callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            // A null value is sent as an empty field.
            body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        Request httpRequest = new Request.Builder().url(request.url).post(body.build()).build();
        CLIENT.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new ApiResponse<JSONObject, ApiRequest>(request, CODE_NETWORK_ERROR, e.getMessage(), null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse<JSONObject, ApiRequest> answer;
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // The body's code takes precedence over the HTTP status. HTTP 500 with
                    // {"code":0} counts as success, while HTTP 200 with no code field yields 200
                    // and so fails.
                    answer = new ApiResponse<>(request, json.optInt("code", response.code()), json.optString("message"), json);
                } catch (Exception e) {
                    // A body that is not JSON, or no body at all, yields the HTTP status, the
                    // exception's message and null data.
                    answer = new ApiResponse<>(request, response.code(), e.getMessage(), null);
                } finally {
                    // Closing in finally frees the connection whether or not parsing worked.
                    response.close();
                }
                deliver(callback, answer);
            }
        });
    }

    private void deliver(final ApiCallback<JSONObject, ApiRequest> callback, final ApiResponse<JSONObject, ApiRequest> response) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Success needs both code 0 and parsed data, so every error path above ends in
                // onFailure.
                if (response.code == 0 && response.data != null) {
                    callback.onSuccess(request, response);
                } else {
                    callback.onFailure(request, response);
                }
            }
        });
    }
}
