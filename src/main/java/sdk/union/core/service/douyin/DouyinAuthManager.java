package sdk.union.core.service.douyin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Douyin / Toutiao authorization for login and bind. The open SDKs behind it are not in this
 * build, so every request answers with an error.
 */
public class DouyinAuthManager {
    public static final int ERROR_UNAVAILABLE = -2;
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
        fail(listener, "抖音授权不可用");
    }

    public void authorizeDouyin(Activity activity, DouyinAuthListener listener) {
        authorize(activity, listener);
    }

    public void authorizeToutiao(Activity activity, DouyinAuthListener listener) {
        fail(listener, "头条授权不可用");
    }

    private void fail(final DouyinAuthListener listener, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthFailure(ERROR_UNAVAILABLE, msg);
                listener.onFailure(ERROR_UNAVAILABLE, msg);
                listener.onAuthFail(ERROR_UNAVAILABLE, msg);
                listener.onFail(ERROR_UNAVAILABLE, msg);
            }
        });
    }
}
