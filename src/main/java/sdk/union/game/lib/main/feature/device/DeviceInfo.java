package sdk.union.game.lib.main.feature.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.bytedance.applog.AppLog;

import app.util.AppContextHolder;
import sdk.union.core.feature.account.model.LoginResponse;
import sdk.union.core.feature.account.presenter.LoginPresenter;

/**
 * The device's ids: AppLog's device id and the Android id (openudid).
 */
public class DeviceInfo {
    private static DeviceInfo instance;
    public String openUdid;

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public static synchronized DeviceInfo get(Context context) {
        DeviceInfo info = getInstance();
        if (info.openUdid == null && context != null) {
            info.openUdid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return info;
    }

    public String getDid() {
        return AppLog.getDid();
    }

    /** The device's guest account (a guest login): its open id and token, empty when the login fails. */
    public void fetchToken(final TokenListener listener) {
        LoginPresenter.guestLogin(AppContextHolder.getContext(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LoginResponse response = (LoginResponse) msg.obj;
                boolean ok = msg.what == LoginPresenter.MSG_SUCCESS && response.user != null;
                listener.onFetched(ok ? response.user.openId : "", ok ? response.user.token : "");
            }
        });
    }
}
