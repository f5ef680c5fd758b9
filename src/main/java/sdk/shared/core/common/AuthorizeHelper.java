package sdk.shared.core.common;

import app.util.Logger;

/**
 * Authorization of the game account for a V-app bind through the V app; without the V app
 * installed nothing is authorized and the callback is not called.
 */
public class AuthorizeHelper {

    public interface Callback {
        void onAuthorized(String code, String ssoId);
    }

    public void authorize(Callback callback) {
        Logger.log("AuthorizeHelper", "V app authorization is not available");
    }
}
