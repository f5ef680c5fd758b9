/*
 * Stand-in for the ad mediation SDK's rewarded video (com.bytedance.msdk.api.reward.TTRewardAd, GroMore), which no
 * registry serves. No ad network is asked: a load answers on the main looper (an empty slot id fails with a code, any
 * other slot loads one ad); a show plays the loaded ad through its listener (show, complete, reward, close) and
 * uses it up.
 */
package com.bytedance.msdk.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdConstant;

import java.util.Map;

public class TTRewardAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private AdSlot adSlot;
    private boolean ready;
    private boolean destroyed;

    public TTRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadRewardAd(AdSlot adSlot, final TTRewardedAdLoadCallback callback) {
        this.adSlot = adSlot;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onRewardVideoLoadFail(new AdError(AdError.ERROR_CODE_AD_SLOT_EMPTY, "ad slot id is empty"));
                    return;
                }
                ready = !destroyed;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        showRewardAd(activity, null, listener);
    }

    /**
     * The activity and extra map are ignored here; the SDK reads the show scene from extra.
     */
    public void showRewardAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extra, final TTRewardedAdListener listener) {
        if (!ready) {
            handler.post(listener::onVideoError);
            return;
        }
        ready = false;
        final RewardItem item = new RewardItem() {
            @Override
            public boolean rewardVerify() {
                return true;
            }

            @Override
            public float getAmount() {
                return adSlot.rewardAmount;
            }

            @Override
            public String getRewardName() {
                return adSlot.rewardName;
            }
        };
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(item);
                listener.onRewardedAdClosed();
            }
        });
    }
}
