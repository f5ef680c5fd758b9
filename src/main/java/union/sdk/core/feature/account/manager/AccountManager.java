package union.sdk.core.feature.account.manager;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppContextHolder;

/**
 * The signed-in account as the SDK pages read it (minimal form: the login issue owns this class).
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("lg_account", Context.MODE_PRIVATE);
    }

    public String getAccessToken() {
        return prefs().getString("access_token", "");
    }

    public boolean isNightMode() {
        return prefs().getBoolean("night_mode", false);
    }
}
