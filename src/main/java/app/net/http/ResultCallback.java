package app.net.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * T is the parsed payload type; onResponse gets the raw OkHttp call and response.
 */
public interface ResultCallback<T> {

    /**
     * 请求成功
     * @param code code
     * @param message message
     */
    void onSuccess(T response, int code, String message);

    /**
     * 请求失败
     * @param code code
     * @param message message
     */
    void onFailure(T response, int code, String message);

    /**
     * 原始请求结果
     * @param call call
     * @param response response
     * @throws IOException err
     */
    void onResponse(Call call, Response response) throws IOException;
}
