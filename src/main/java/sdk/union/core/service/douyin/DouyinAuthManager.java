package sdk.union.core.service.douyin;

import android.app.Activity;

import sdk.open.auth.OpenAuthApi;

/**
 * Douyin / Toutiao authorization for login and bind, through the platforms' open SDK: a code on
 * success, the error otherwise.
 */
public class DouyinAuthManager {
    private static final DouyinAuthManager INSTANCE = new DouyinAuthManager();

    public interface DouyinAuthListener {
        default void onAuthSuccess(String code) {
        }

        default void onSuccess(String code) {
        }

        default void onAuthFailure(int code, String msg) {
        }

        default void onFailure(int code, String msg) {
        }

        default void onAuthFail(int code, String msg) {
        }

        default void onFail(int code, String msg) {
        }
    }

    public static DouyinAuthManager getInstance() {
        return INSTANCE;
    }

    public void authorize(Activity activity, DouyinAuthListener listener) {
        request(activity, OpenAuthApi.DOUYIN, listener);
    }

    public void authorizeDouyin(Activity activity, DouyinAuthListener listener) {
        authorize(activity, listener);
    }

    public void authorizeToutiao(Activity activity, DouyinAuthListener listener) {
        request(activity, OpenAuthApi.TOUTIAO, listener);
    }

    private void request(Activity activity, String platform, final DouyinAuthListener listener) {
        OpenAuthApi.getInstance().authorize(activity, platform, new OpenAuthApi.Callback() {
            @Override
            public void onCode(String code) {
                listener.onAuthSuccess(code);
                listener.onSuccess(code);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onAuthFailure(code, msg);
                listener.onFailure(code, msg);
                listener.onAuthFail(code, msg);
                listener.onFail(code, msg);
            }
        });
    }
}
