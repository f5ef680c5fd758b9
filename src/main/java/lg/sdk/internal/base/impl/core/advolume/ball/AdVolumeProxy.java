/*
 * A singleton that fetches the current ball from AdVolumeBallHolder on every call instead of
 * keeping one, so it always acts on whichever ball is held at that moment.
 */
package lg.sdk.internal.base.impl.core.advolume.ball;

import android.content.Context;

import com.ss.union.game.sdk.core.vapp.callback.LGAdVolumeRewardCallBack;

import ad.floatball.AdVolumeFloatBall;
import ad.floatball.AdVolumeBallHolder;
import sdk.union.game.lib.main.feature.vapp.FloatLog;

/**
 * Passes the game's ad-volume calls to the ball that is alive now.
 */
public class AdVolumeProxy {
    private static final AdVolumeProxy INSTANCE = new AdVolumeProxy();

    public static AdVolumeProxy getInstance() {
        return INSTANCE;
    }

    public void enterAdVolumeMode(Context context, LGAdVolumeRewardCallBack callBack) {
        AdVolumeFloatBall ball = AdVolumeBallHolder.getInstance().getBall();
        // Without a ball the request is logged and dropped, and callBack is never called.
        if (ball == null) {
            FloatLog.log("AdVolumeProxy", "没有悬浮球，无法进入激励视频广告模式");
            return;
        }
        ball.tryShowAdVolume(context, callBack);
    }

    public void exitAdVolumeMode() {
        AdVolumeFloatBall ball = AdVolumeBallHolder.getInstance().getBall();
        // Exiting with no ball does nothing and logs nothing.
        if (ball != null) {
            ball.exitAdMode();
        }
    }
}
