/*
 * Turns an OkHttp response into typed results: the body is read on the calling thread, then parsed
 * on the main thread into a BaseResponse envelope whose string code is compared with
 * getSuccessCode(). A match yields onSuccess with the data parsed as T; any other code, an empty
 * body or a parse error yields onFailure.
 */
package app.net.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class JsonCallback<T> implements ResultCallback<T> {
    /**
     * Filled before the main-thread post and read inside it; it is not reassigned when the
     * response has no body.
     */
    public String responseBody;

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        //对服务返回的结果解析
        if (response.body() != null)
            responseBody = response.body().string();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(responseBody)) {//原始数据不能为空
                        // This first pass only reads code and message; the raw class gives data no
                        // element type, so its data is not used.
                        BaseResponse responseContent = (new Gson()).fromJson(responseBody, BaseResponse.class);
                        if (responseContent == null) {
                            onFailure(null, 200, "数据为空");
                        } else if (responseContent.code.equals(getSuccessCode())) {
                            BaseResponse<T> result = new BaseResponse<>();
                            result.code = responseContent.code;
                            result.message = responseContent.message;
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // Typed data is parsed only when the JSON has a "data" key;
                            // otherwise data stays null.
                            if (jsonObject.has("data")) {
                                result = parseJson(responseBody);
                            }
                            // For example {"code":"1","message":"ok"} with no data key gives
                            // onSuccess(null, 1, "ok").
                            onSuccess(result.data, Integer.parseInt(getSuccessCode()), result.message);
                        } else {
                            try {
                                // A code like "1001" reports onFailure(null, 1001, message); a
                                // non-numeric code falls to the catch below.
                                int failureCode = Integer.parseInt(responseContent.code);
                                onFailure(null, failureCode, responseContent.message);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                onFailure(null, -1, "返回码有误");
                            }
                        }
                    } else {
                        onFailure(null, 200, "数据为空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(null, -1, "获取解析错误");
                }
            }
        });
    }

    private BaseResponse<T> parseJson(String json) throws Exception {
        Gson gson = new Gson();
        // Reads T from the subclass's declared superclass, so callers must subclass with a
        // concrete type, e.g. new JsonCallback<User>(){}; a raw subclass fails the cast and ends
        // as a parse failure.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        ParameterizedTypeImpl parameterized = new ParameterizedTypeImpl(BaseResponse.class, new Type[]{type});
        return gson.fromJson(json, parameterized);
    }

    public String getSuccessCode(){
        return "1";
    }

    @Override
    public abstract void onSuccess(T response, int code, String message);

    @Override
    public void onFailure(T response, int code, String message){}


}
