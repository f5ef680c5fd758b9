/*
 * Receives the outcome of one rewarded-video load and writes it back into the adapter's shared
 * maps. Both outcomes clear the in-flight flag. Success caches the ad, and an error schedules a
 * retry five seconds later on the adapter's handler.
 */
package app.privolio.ad;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

import app.util.Logger;

/**
 * Carries codeID, userID and isCallBack, so each load result updates the right slot. isCallBack decides
 * whether the game gets "loadBuAd".
 */
public class RewardLoadListener implements LGMediationAdService.MediationRewardVideoAdListener {
    public final PrivolioAdAdapter adapter;
    public final String codeID;
    public final String userID;
    public final Boolean isCallBack;

    public RewardLoadListener(PrivolioAdAdapter adapter, String codeID, String userID, Boolean isCallBack) {
        this.adapter = adapter;
        this.codeID = codeID;
        this.userID = userID;
        this.isCallBack = isCallBack;
    }

    @Override
    public void onError(int code, String message) {
        Logger.log("[privolio]onError...{code=%s, message=%s, type=rewardedVideo slotId=%s}", code, message, codeID);
        adapter.mAdLoadFlagCache.put(codeID, false);
        // The retry passes isCallBack false, so retried loads send no "loadBuAd" and report only
        // the NC stats. Each failed retry schedules another, and the adapter's guard skips a retry
        // once an ad is cached.
        adapter.handler.postDelayed(new RetryTask(this), 5000);
        // isCallBack is a Boolean; a null value throws on unboxing.
        if (isCallBack) {
            adapter.reportAdStats("adLoadError");
            // An error reaches the game as success false, expired true, together with the SDK's
            // error code.
            adapter.notifyLoadResult(false, true, code);
        } else {
            adapter.reportAdStats("adLoadErrorNC");
        }
    }

    @Override
    public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd lgMediationAdRewardVideoAd) {
        Logger.log("[privolio]onRewardVideoAdLoad... {type=RewardedVideo}");
        adapter.mAdLoadFlagCache.put(codeID, false);
        // Any existing entry is replaced; the adapter's guard normally prevents a load while one
        // is cached.
        adapter.mAdCache.put(codeID, lgMediationAdRewardVideoAd);
        PrivolioAdAdapter.loadedAdCount++;
        if (isCallBack) {
            adapter.reportAdStats("adLoadSuc");
            adapter.notifyLoadResult(true, false, 0);
        } else {
            adapter.reportAdStats("adLoadSucNC");
        }
    }

    @Override
    public void onRewardVideoCached(LGMediationAdRewardVideoAd lgMediationAdRewardVideoAd) {
    }
}
