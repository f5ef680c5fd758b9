/*
 * Reads a deep-link Intent into the SDK. isValidIntent accepts it by host alone, needInitSdk reads
 * its need_init query, and startLogin opens the one-key login page for a result.
 */
package lib.sdk.core.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ss.union.login.sdk.activity.MobileActivity;

/**
 * A deep link into the SDK's login: <scheme>://login[?need_init=0|1]. need_init (default 1) says
 * whether the link may start the SDK when the game has not yet.
 */
public class SchemeHandler {
    public static final String HOST_LOGIN = "login";
    /** LGSchemeActivity passes this request's result back to the link's caller. */
    public static final int REQUEST_LOGIN = 1001;

    private final Intent intent;

    public SchemeHandler(Intent intent) {
        this.intent = intent;
    }

    private Uri uri() {
        return intent == null ? null : intent.getData();
    }

    public boolean isValidIntent(Activity activity) {
        Uri uri = uri();
        // The scheme is not checked: a link with any scheme and host login passes.
        return uri != null && HOST_LOGIN.equals(uri.getHost());
    }

    public void startLogin(Activity activity) {
        MobileActivity.startOneKeyLogin(activity, REQUEST_LOGIN);
    }

    public boolean needInitSdk(Activity activity) {
        Uri uri = uri();
        // Only the literal 0 turns start-up off. need_init=0 gives false, while need_init=false, a
        // missing value or no URI all give true.
        return uri == null || !"0".equals(uri.getQueryParameter("need_init"));
    }
}
