/*
 * Offers static entry points for the ad-volume float ball, each gated on
 * AdVolumeManager.isEnabled(). createBall builds a real ball through DetectionFloatViewManager
 * when the feature is enabled and returns an inert NoOpFloatBall otherwise. The enter and exit
 * methods log every call but forward to the shared AdVolumeProxy only when enabled.
 */
package com.ss.union.game.sdk.core.vapp;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.ss.union.game.sdk.core.vapp.callback.LGAdVolumeRewardCallBack;

import lg.union.game.sdk.internal.common.ui.floatball.BallConfig;
import lg.sdk.internal.base.impl.common.floatview.ball.DetectionFloatViewManager;
import lg.sdk.internal.base.impl.common.floatview.ball.FloatBall;
import sdk.union.game.lib.main.feature.vapp.AdVolumeManager;
import sdk.union.game.lib.main.feature.vapp.FloatLog;
import ad.floatball.AdVolumeFloatBall;
import lg.sdk.internal.base.impl.core.advolume.ball.AdVolumeProxy;

@Keep
public class LGFloatBallUtils {
    /**
     * Shared proxy singleton, fetched once when the class loads, that receives the enter and exit
     * calls.
     */
    public static AdVolumeProxy adVolumeProxy = AdVolumeProxy.getInstance();

    public static FloatBall createBall(Activity activity) {
        // Places the ball at the origin, x 0 and y 0.
        return createBall(activity, 0, 0);
    }

    /**
     * Skips the enabled check and always builds a real ball; callers that need the gate should use
     * createBall.
     */
    public static FloatBall createBallInner(Activity activity, int x, int y) {
        BallConfig config = new BallConfig(activity, AdVolumeFloatBall.class)
                .setX(x)
                .setY(y);
        return DetectionFloatViewManager.getInstance().create(config);
    }

    public static FloatBall createBall(Activity activity, int x, int y) {

        FloatLog.log("悬浮球开启状态： " + AdVolumeManager.isEnabled());
        if (AdVolumeManager.isEnabled()) {

            return createBallInner(activity, x, y);
        }

        // When disabled, a NoOpFloatBall is returned, never null, so callers can call show and
        // dismiss unconditionally.
        return new NoOpFloatBall();
    }

    /**
     * All methods are empty, so a disabled ball quietly ignores show, hide and dismiss.
     */
    public static class NoOpFloatBall implements FloatBall {

        @Override
        public void show() {

        }

        public void hide() {

        }

        @Override
        public void dismiss() {

        }
    }

    /**
     * cp主动调用方法，退出激励视频广告模式。
     */
    public static void exitAdVolumeMode() {
        FloatLog.log("悬浮球开启状态： " + AdVolumeManager.isEnabled() + ",cp调用悬浮球退出激励视频广告模式");
        // When disabled, the call is logged but has no other effect.
        if (AdVolumeManager.isEnabled()) {
            adVolumeProxy.exitAdVolumeMode();
        }
    }

    /**
     * 尝试在激励视频广告场景下，让悬浮球进入激励视频广告模式
     */
    public static void tryShowAdVolumeInRewardVideoScene(Context context, LGAdVolumeRewardCallBack rewardCallBack) {
        FloatLog.log("悬浮球开启状态： " + AdVolumeManager.isEnabled() + ",cp调用悬浮球进入激励视频广告模式");
        // When disabled, the reward callback is never handed to the proxy.
        if (AdVolumeManager.isEnabled()) {
            adVolumeProxy.enterAdVolumeMode(context, rewardCallBack);
        }
    }


}
