/*
 * Registers the two global listeners of the real-name flow: one for anti-addiction triggers and
 * one for real-name authentication results.
 */
package com.ss.union.game.sdk.core.realName;

import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

public interface LGRealNameManager {
    void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback callback);

    void setGlobalRealNameAuthCallback(LGRealNameCallback callback);
}
