/*
 * Stand-in for the Douyin / Toutiao open-platform authorization SDK (an outside sign-in service that
 * no registry serves). The real SDK asks the user, in the Douyin or Toutiao app, to let the game
 * use their account and hands back a one-time code. Here the signed-in account of those apps is
 * what signIn() put in (nobody by default, so authorization fails), or refuse() makes the next
 * authorizations fail with that error. Answers come on the main thread. The SDK server trades a
 * code for the account once through redeem(), as the real open platform would.
 */
package sdk.open.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OpenAuthApi {
    public static final String DOUYIN = "douyin";
    public static final String TOUTIAO = "toutiao";
    public static final int ERROR_NOT_SIGNED_IN = -3;

    public interface Callback {
        void onCode(String code);

        void onError(int code, String msg);
    }

    private static final OpenAuthApi INSTANCE = new OpenAuthApi();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String account;
    private volatile int errorCode;
    private volatile String errorMsg;

    public static OpenAuthApi getInstance() {
        return INSTANCE;
    }

    /** The user signed in to the Douyin / Toutiao app (null: nobody); clears a refusal. */
    public void signIn(String account) {
        this.account = account;
        this.errorCode = 0;
    }

    /** Makes the next authorizations fail with this error (the user refuses, the app is missing ...). */
    public void refuse(int code, String msg) {
        this.errorCode = code;
        this.errorMsg = msg;
    }

    /** Asks the platform's app for a one-time code of the signed-in user. */
    public void authorize(Activity activity, final String platform, final Callback callback) {
        final int refusal = errorCode;
        final String user = account;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (refusal != 0) {
                    callback.onError(refusal, errorMsg);
                } else if (user == null) {
                    callback.onError(ERROR_NOT_SIGNED_IN, "授权失败，请先登录" + (DOUYIN.equals(platform) ? "抖音" : "今日头条"));
                } else {
                    String code = UUID.randomUUID().toString().replace("-", "");
                    CODES.put(code, platform + ":" + user);
                    callback.onCode(code);
                }
            }
        });
    }

    /** The open platform's side: "platform:account" of a code, once; null for an unknown or used code. */
    public static String redeem(String code) {
        return code == null ? null : CODES.remove(code);
    }
}
