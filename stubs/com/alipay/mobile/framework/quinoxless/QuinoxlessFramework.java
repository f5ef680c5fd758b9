// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): starts the framework: registers the H5 service, then runs the app's onPostInit.
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;

public class QuinoxlessFramework {
    private static Application application;
    private static IInitCallback pendingCallback;
    private static boolean initialized;

    /** Keeps the app; the callback runs when init() runs, or at once if the framework is already up. */
    public static synchronized void setup(Application app, IInitCallback initCallback) {
        application = app;
        if (initialized) {
            initCallback.onPostInit();
        } else {
            pendingCallback = initCallback;
        }
    }

    /** Registers the H5 service, then runs the callback given to setup. */
    public static synchronized void init() {
        initialized = true;
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerService(H5Service.class.getName(), new H5Service());
        if (pendingCallback != null) {
            IInitCallback callback = pendingCallback;
            pendingCallback = null;
            callback.onPostInit();
        }
    }

    public static Application getApplication() {
        return application;
    }
}
