package sdk.union.game.lib.main.feature.vapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;

import java.util.HashMap;

import app.net.http.HttpHelper;
import app.net.http.JsonCallback;
import app.util.AppContextHolder;
import lib.union.core.config.base.SdkConfig;

/**
 * The ad volume (广告卷): the float-ball switch, how often the volume was offered, and using up a
 * ticket on the server instead of a rewarded video; and whether the game account is bound to the V app.
 */
public class AdVolumeManager {
    public static final String URL_CONSUME = LGUris.path("/game_sdk/light_game/ad_volume/consume");
    public static final String PREFS = "lg_v_ad_volume";

    public interface AdVolumeListener {
        void onSuccess(String ticketId);

        void onFail(int code, String message);
    }

    /** The ticket the server gave up. */
    public static class Ticket {
        public String ticket_id;
    }

    public static boolean isEnabled() {
        return ConfigManager.DanJuanConfig.isOpenFloatBall();
    }

    public static void saveUseCount(int count) {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            prefs(context).edit().putInt("use_count", count).apply();
        }
    }

    public static int getUseCount() {
        Context context = AppContextHolder.getContext();
        return context == null ? 0 : prefs(context).getInt("use_count", 0);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Asks the server to use one of this device's tickets; the answer comes on the main thread.
     */
    public static void consume(final AdVolumeListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("did", AppLog.getDid());
        new HttpHelper.Builder().create().postAsync(URL_CONSUME, params, new JsonCallback<Ticket>() {
            @Override
            public String getSuccessCode() {
                return "0";
            }

            @Override
            public void onSuccess(Ticket ticket, int code, String message) {
                if (ticket == null || ticket.ticket_id == null) {
                    listener.onFail(code, message);
                } else {
                    listener.onSuccess(ticket.ticket_id);
                }
            }

            @Override
            public void onFailure(Ticket ticket, int code, String message) {
                listener.onFail(code, message);
            }
        });
    }

    public static void onBindSuccess() {
        SdkConfig.getInstance().getPreferences().edit().putBoolean("v_app_bound", true).apply();
    }
}
