/*
 * Sends URL-encoded form POSTs on a cached thread pool and sorts the JSON answers. request runs
 * the blocking post on a worker, parses the body and calls onSuccess only when the body's code is
 * 0. Otherwise onError gets -1 for a failed connection, -2 for a body that is not JSON or has no
 * code, or the server's own code and message. The static post that takes a map wraps request for
 * callers that want the data object on the main thread.
 */
package lib.game.sdk.base.net;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unionsdk.internal.core.framework.api.callback.ResultCallback;

/**
 * Posts form requests to the SDK server off the main thread. An answer with code 0 is a success
 * (the whole body is handed on); any other code, or a failed connection, is an error.
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();
    /**
     * A cached pool gives each request its own thread and reuses idle ones, so slow requests do
     * not queue behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * The callback runs on the worker thread, not on the main thread.
     */
    public void request(final String url, final List<RequestParam> params, final RequestCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    // Resolves to the blocking post(String, List), because params is a list.
                    body = post(url, params);
                } catch (Exception e) {
                    callback.onError(new RequestError(-1, "网络异常，请稍后重试", null));
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (Exception e) {
                    callback.onError(new RequestError(-2, "服务异常，请稍后重试", null));
                    return;
                }
                // A missing code counts as -2, the same as an unreadable body.
                int code = json.optInt("code", -2);
                // HTTP status is not checked: a 500 response whose JSON says code 0 is still a
                // success, since the blocking post returns the body for every status.
                if (code == 0) {
                    callback.onSuccess(body);
                } else {
                    callback.onError(new RequestError(code, json.optString("message"), json));
                }
            }
        });
    }

    /**
     * Posts params (null values left out) and answers on the main thread: the response's "data"
     * (empty when it has none), or the error's code and message.
     */
    public static void post(String url, Map<String, String> params, final ResultCallback<JSONObject> callback) {
        List<RequestParam> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are dropped: {a=1, b=null} posts only a=1.
            if (entry.getValue() != null) {
                list.add(new RequestParam(entry.getKey(), entry.getValue()));
            }
        }
        // The handler uses the main looper, so both answers reach the callback on the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        INSTANCE.request(url, list, new RequestCallback() {
            @Override
            public void onSuccess(final String content) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = null;
                        try {
                            // A success without a data object, or with data that is not an object,
                            // gives an empty JSONObject, so callers never get null.
                            data = new JSONObject(content).optJSONObject("data");
                        } catch (Exception ignore) {
                        }
                        callback.onSuccess(data == null ? new JSONObject() : data);
                    }
                });
            }

            @Override
            public void onError(final RequestError error) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the code and message go on; the error's JSON body is not passed.
                        callback.onError(error.getCode(), error.getMessage());
                    }
                });
            }
        });
    }

    /** Blocking form POST; returns the response body of any HTTP status. */
    public static String post(String url, List<RequestParam> params) throws Exception {
        // Pairs are joined with & and both names and values are UTF-8 encoded: name "A B" and x
        // "1" give name=A+B&x=1.
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (RequestParam param : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.name, "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.value, "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds each to connect and to read; a timeout throws, and request reports it as
            // -1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Statuses from 400 up read the error stream, which can be null; then the body is
            // empty, and request reports -2 because an empty string is not JSON.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, n);
            }
            return data.toString("UTF-8");
        } finally {
            // Disconnecting in finally frees the connection on both success and failure.
            connection.disconnect();
        }
    }
}
