package union.sdk.core.feature.account.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.ss.union.login.sdk.model.User;

import org.json.JSONObject;

import sdk.union.core.feature.account.autologin.AutoLoginInfo;
import sdk.union.core.feature.account.model.LoginConstants;
import vendor.union.sdk.bridge.js.JsBridge;

/**
 * The current account: the logged-in user (kept in preferences), the saved auto-login entry and
 * the remembered phone numbers. getInstance() throws until the SDK has set it up with init().
 */
public class AccountManager {
    private static final String PREFS = "lg_account";
    private static final String KEY_USER = "current_user";
    private static final String KEY_AUTO_LOGIN = "auto_login_user";
    private static final String KEY_AUTO_LOGIN_ENABLED = "auto_login_enabled";
    private static final String KEY_REMEMBERED_MOBILE = "remembered_mobile";
    private static final String KEY_CURRENT_MOBILE = "current_mobile";

    private static volatile AccountManager instance;

    public interface DidCallback {
        void onDid(String did);
    }

    private final Context context;
    private User user;

    private AccountManager(Context context) {
        this.context = context.getApplicationContext();
        String saved = getPreferences().getString(KEY_USER, "");
        if (!TextUtils.isEmpty(saved)) {
            try {
                user = User.fromJson(new JSONObject(saved));
                user.loggedIn = true;
            } catch (Exception ignore) {
            }
        }
    }

    /** Sets the store up for the app (the start-up chain's login step does it); loads the saved account. */
    public static synchronized void init(Context context) {
        instance = new AccountManager(context);
    }

    public static AccountManager getInstance() {
        AccountManager manager = instance;
        if (manager == null) {
            throw new IllegalStateException("SDK not initialised");
        }
        return manager;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static User getUser() {
        return getInstance().user;
    }

    public User getCurrentUser() {
        return user;
    }

    /**
     * Keeps the user as the current account; with remember, a guest or phone account also becomes
     * the auto-login entry and a phone account's number is remembered.
     */
    public void saveUser(User user, boolean remember) {
        if (user == null) {
            return;
        }
        user.loggedIn = true;
        this.user = user;
        SharedPreferences.Editor editor = getPreferences().edit().putString(KEY_USER, user.toJson().toString());
        if (remember) {
            editor.putString(KEY_AUTO_LOGIN, user.toJson().toString()).putBoolean(KEY_AUTO_LOGIN_ENABLED, true);
            if (!TextUtils.isEmpty(user.mobile)) {
                editor.putString(KEY_REMEMBERED_MOBILE, user.mobile).putString(user.mobile, user.toJson().toString());
            }
        }
        editor.apply();
    }

    public void updateUser(User user, boolean remember) {
        saveUser(user, remember);
    }

    public boolean isLoggedIn() {
        return user != null && user.loggedIn;
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isGuest() {
        return user != null && LoginConstants.LoginType.LOGIN_TYPE_GUEST.getValue().equals(user.loginType);
    }

    public boolean isVisitor() {
        return isGuest();
    }

    /** Real-name goes by device while nobody is logged in. */
    public boolean isDeviceLogin() {
        return !isLoggedIn();
    }

    /** A guest must authorize before binding to another app's account. */
    public boolean needsAuthorization() {
        return isGuest();
    }

    public static String getToken() {
        User current = getInstance().user;
        return current == null ? "" : current.token;
    }

    public String getCurrentToken() {
        return getToken();
    }

    public String getAccessToken() {
        return getToken();
    }

    public String getVisitorToken() {
        return isGuest() ? getToken() : "";
    }

    public String getOpenId() {
        return user == null ? "" : user.openId;
    }

    public String getUserId() {
        return getOpenId();
    }

    public AutoLoginInfo getAutoLoginInfo(Activity activity) {
        String saved = getPreferences().getString(KEY_AUTO_LOGIN, "");
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        AutoLoginInfo info = new AutoLoginInfo();
        try {
            info.user = User.fromJson(new JSONObject(saved));
        } catch (Exception e) {
            return null;
        }
        info.enabled = getPreferences().getBoolean(KEY_AUTO_LOGIN_ENABLED, false);
        info.autoLoginEnabled = info.enabled;
        return info;
    }

    public AutoLoginInfo loadAutoLoginInfo(Activity activity) {
        return getAutoLoginInfo(activity);
    }

    public void saveAutoLoginInfo(Context context, AutoLoginInfo info) {
        if (info == null) {
            return;
        }
        SharedPreferences.Editor editor = getPreferences().edit()
                .putBoolean(KEY_AUTO_LOGIN_ENABLED, info.enabled && info.autoLoginEnabled);
        if (info.user != null) {
            editor.putString(KEY_AUTO_LOGIN, info.user.toJson().toString());
        }
        editor.apply();
    }

    public boolean isRemembered() {
        return !TextUtils.isEmpty(getRememberedMobile());
    }

    public String getRememberedMobile() {
        return getPreferences().getString(KEY_REMEMBERED_MOBILE, "");
    }

    /**
     * Takes the account remembered under a number (what saveUser stored there) as the current one,
     * so that its token goes with the auto login that follows.
     */
    public void setCurrentMobile(String mobile) {
        getPreferences().edit().putString(KEY_CURRENT_MOBILE, mobile).apply();
        try {
            user = User.fromJson(new JSONObject(mobile));
        } catch (Exception ignore) {
        }
    }

    /** Calls back on the main thread once AppLog has a device id. */
    public void waitForDid(final DidCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            int tries;

            @Override
            public void run() {
                String did = AppLog.getDid();
                if (!TextUtils.isEmpty(did) || ++tries > 10) {
                    callback.onDid(did);
                } else {
                    handler.postDelayed(this, 500);
                }
            }
        });
    }

    /** The bridge an SDK web page talks to the SDK through. */
    public JsBridge createJsBridge(Activity activity) {
        return new JsBridge(activity);
    }

    public boolean isDarkMode() {
        return false;
    }

    public boolean isNightMode() {
        return isDarkMode();
    }

    public boolean isDefaultStyle() {
        return true;
    }

    public boolean shouldShowLogo() {
        return true;
    }

    public boolean isLogoVisible() {
        return shouldShowLogo();
    }

    public boolean isBackBackgroundEnabled() {
        return true;
    }

    public boolean isBackIconEnabled() {
        return true;
    }
}
