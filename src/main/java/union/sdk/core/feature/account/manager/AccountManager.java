package union.sdk.core.feature.account.manager;

/**
 * The SDK's current account (only the members the real-name pages use here).
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    private static String token;
    private static boolean guest;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public static String getToken() {
        return token;
    }

    public String getAccessToken() {
        return getToken();
    }

    /** The SDK pages' dark theme; not switched on here. */
    public boolean isNightMode() {
        return false;
    }

    public boolean isLoggedIn() {
        return token != null;
    }

    public boolean isGuest() {
        return guest;
    }
}
