/*
 * When the splash-effect switch is on, it registers SplashEffect with the application; the cast
 * requires the holder's context to be the Application. The chain continues right away either way.
 */
package internal.sdk.union.game.impl.core.startup.task;

import android.app.Application;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

import app.util.AppContextHolder;
import splash.effect.SplashEffect;

import internal.sdk.union.game.impl.common.util.chain.TaskChain;

/**
 * Brand splash video: waits for the game's main activity, only when lg_splash_effect_switch is on.
 */
public class SplashEffectInitTask extends TaskChain.Task {
    @Override
    public void run(TaskChain chain) {
        if (ConfigManager.AppConfig.isOpenSplashEffect()) {
            SplashEffect.registerLifecycle((Application) AppContextHolder.getContext());
        }
        chain.next();
    }
}
