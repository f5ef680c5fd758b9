/*
 * Adapts OkHttp's Callback into a single onError(code, msg) path: transport failures report -1,
 * non-2xx responses report the HTTP status, and 2xx responses go to the subclass's handleSuccess.
 */
package app.net.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class BaseCallback implements Callback {

    /**
     * 失败的时候调用，一般是网络请求超时等非业务错误
     *
     * @param call     call
     * @param e        err
     */
    @Override
    public void onFailure(Call call, IOException e) {
        Logger.log("BnCallBack", "response fail: " + e.toString());
        onError(-1, "网络请求失败");
    }

    /**
     * http请求错误
     *
     * @param code
     * @param msg
     */
    public void onError(int code,String msg){}

    /**
     * 收到响应时调用
     *
     * @param response response
     * @throws IOException
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            //对服务返回的结果解析
            if (response.isSuccessful()) {
                handleSuccess(call,response);
            } else {
                Logger.log("BnCallBack", "response error: " + response.code() + "    " + response.message());
                // The unread body is closed before reporting, since handleSuccess never sees this
                // response.
                response.close();
                onError(response.code(), "请求服务器失败");
            }
        } catch (Exception e) {
            Logger.log("BnCallBack", "response error: " + e.toString());
            e.printStackTrace();
            onError(-1, "请求服务器失败");
        }
    }

    public abstract void handleSuccess(Call call, Response response);
}
