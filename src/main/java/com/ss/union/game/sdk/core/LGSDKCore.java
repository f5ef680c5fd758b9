/*
 * Exposes static entry points to the SDK core: init-status queries, init callback registration and
 * the debug service. Each method forwards directly to SdkInitStatus or DebugServiceProvider and
 * keeps no state of its own.
 */
package com.ss.union.game.sdk.core;

import com.ss.union.game.sdk.core.debug.IDebugService;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import internal.sdk.union.game.impl.core.base.debug.DebugServiceProvider;
import internal.sdk.union.game.impl.core.base.init.status.SdkInitStatus;

public class LGSDKCore
{
    public static boolean isSdkInitSuccess()
    {
        return SdkInitStatus.isSuccess();
    }

    public static void addSdkInitCallback(LGSdkInitCallback sdkInitCallback)
    {
        SdkInitStatus.addCallback(sdkInitCallback);
    }

    public static IDebugService getDebugService()
    {
        return DebugServiceProvider.getService();
    }
}
