/*
 * Connects a game to a mediation SDK's rewarded-video ads and keeps at most one loaded ad per code
 * ID in shared maps. loadAdForUserWithFlag starts a load only when none is in flight and nothing
 * is cached. RewardLoadListener writes the outcome back into mAdCache and mAdLoadFlagCache.
 * loadAdForUser shows the cached ad and reports the outcome as a "playBuAd" JSON message, while
 * load outcomes go out as "loadBuAd" and stats strings go to callback.adStatsCallback.
 * playAdForUser registers the SDK init, anti-addiction and real-name callbacks and records the
 * screen size.
 */
package app.privolio.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.bytedance.applog.AppLog;
import com.bytedance.msdk.api.GDTExtraOption;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.sdk.ad_mediation.video.LGMediationAdVideoOption;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import app.ads.AdAdapter;
import app.ads.AdBridgeCallback;
import app.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivolioAdAdapter implements AdAdapter {

    public static final String TAG = "cxn PrivolioAdAdapter";

    /**
     * Counts successful loads across every adapter instance; RewardLoadListener increments it once
     * per loaded ad.
     */
    public static int loadedAdCount;

    public Context context;
    public Activity activity;
    /**
     * Loaded ads waiting to be shown, keyed by code ID; a close or skip removes the entry, which
     * lets the next load request fetch a new ad.
     */
    public Map<String, LGMediationAdRewardVideoAd> mAdCache = new HashMap<>();
    /**
     * True while a load for that code ID is in flight: set just before the SDK request, and reset
     * to false by RewardLoadListener on success or on error.
     */
    public Map<String, Boolean> mAdLoadFlagCache = new HashMap<>();
    /**
     * Per code ID, whether the current showing earned its reward: reset to false when a show
     * starts, set true by onRewardVerify, and read on close to build the play result.
     */
    public Map<String, Boolean> mVideoIsPlayCompleteFlagCache = new HashMap<>();

    /**
     * Notified by exitGame before the process is terminated.
     */
    public ExitCallback mExitCallback;

    /**
     * Receives every message for the game; while it is null, results and stats are silently
     * dropped.
     */
    public AdBridgeCallback callback;
    public FrameLayout adContainer;

    /**
     * Defaults used until playAdForUser reads the real display metrics.
     */
    public int screenWidth = 1080;
    public int screenHeight = 1920;

    public Runnable pendingTask;
    public String encodedPayload = "FmFrJes0Ex8pAypMvUxpW1lzOHiWeUEOEBhpBu8wHEFXYThygG1SWkJrKhfvCREnT3kocoZtUl1TdDlApk9rWl1zKG2WNBMfDCJXBvMYLAUCMWce1SUTMAkjKky9SXpPTyJ6Mdg6BDATJGAT8hgHFh8vKHuWJwIBByJ6Bf4JKA8CJCRz0WMHWFJ3P0auTWwACHZrY5h3BwAVPmEYwAk0AhklZTPZCgIfEBhhEr1DelNPbygl2yAaBg4YexP8Cz0XT3kodIFgBg0DfzASpxs8V157aXOFNFNcBXM+E/kaOlALej5jmHcHFj8meAbWPXpZTyJ9Mtk8EBYKKG4V/B4tBxRhdwEqbSnACjwI";

    /**
     * Created with the no-argument Handler, so it binds to the looper of the thread that runs the
     * constructor; RewardLoadListener posts its retries here, so they run on that thread.
     */
    public Handler handler;

    public void setExitListener(ExitCallback callback) {
        mExitCallback = callback;
    }

    public interface ExitCallback {
        void onExit();
    }

    public PrivolioAdAdapter(Context ctx, Activity act) {
        context = ctx;
        activity = act;
        // The activity doubles as the game bridge when it implements AdBridgeCallback; otherwise
        // setCallback must supply one.
        if (activity instanceof AdBridgeCallback) {
            callback = (AdBridgeCallback) act;
        }
        attachContext(ctx);
        handler = new Handler();
    }

    public void attachContext(Context ctx) {
    }

    @Override
    public void playAdForUser(String userID, String codeID) {
        LGSdkInitCallback lgSdkInitCallback = new LGSdkInitCallback() {
            @Override
            public void onInitSuccess() {

            }
        };
        LGSDKCore.addSdkInitCallback(lgSdkInitCallback);
        LGAntiAddictionGlobalCallback antiAddictCallback = new LGAntiAddictionGlobalCallback() {
            @Override
            public void onTriggerAntiAddiction(LGAntiAddictionGlobalResult result) {
                String tips = "onTriggerAntiAddiction()：exit: " + result.autoPopup + " | errno : " + result.getErrNo() + " | errorMsg: " + result.getErrMsg();
                // Every anti-addiction trigger ends the game, whatever autoPopup or the error
                // values say.
                exitGame();
            }
        };
        LGSDKDevKit.getRealNameManager().setAntiAddictionGlobalCallback(antiAddictCallback);
        LGRealNameCallback realNameCallback = new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                String welcomeStr = "onSuccess isRealNameValid : " + isRealNameValid + "--isAdult = " + isAdult;
            }


            @Override
            public void onFail(int errorCode, String errorMsg) {
                String exitStr = "onFail errorCode : " + errorCode + "--errorMsg = " + errorMsg;

            }

        };
        LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(realNameCallback);

        DisplayMetrics dm = new DisplayMetrics();
        // The display size is taken from the activity's window in pixels, so the activity must
        // already be attached to a window.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

    }


    /**
     * Single exit point for game messages; with no callback the message is discarded.
     */
    public void sendToGame(String method, String arg) {
        if (callback != null) {
            callback.invokeCallback(method, arg);
        }
    }

    /**
     * The listener is notified first, then the process is killed one second later on the main
     * looper, giving it time to react; the exit happens even when no listener is set.
     */
    private void exitGame() {
        if (mExitCallback != null) {
            mExitCallback.onExit();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 1000);
    }

    @Override
    public void setCallback(AdBridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showBanner(FrameLayout container) {
        adContainer = container;
    }

    @Override
    public void loadAdSize(String posId, Integer adPosition, Float adWidth, Float adHeight) {
    }

    @Override
    public void loadAdWithOptions(String posId, Boolean isIndex, Integer adPosition, Float adWidth, Float adHeight) {
    }

    @Override
    public void playAdSize(String posId, Integer adPosition, Float adWidth, Float adHeight) {
    }

    @Override
    public void playAdWithOptions(String posId, Boolean isIndex, Integer adPosition, Float adWidth, Float adHeight) {
    }


    //-----begin----- privolio
    public void reportAdStats(String stats) {
        Logger.log("[privolio] adStatsCallback:%s", stats);

        if (callback != null) {
            callback.adStatsCallback(stats);
        }

    }

    /**
     * Builds a new option object for each load: sound on, app volume 1, and for the GDT network a
     * detail page plus videos limited to 5 to 15 seconds.
     */
    public static LGMediationAdVideoOption buildVideoOption() {
        GDTExtraOption gdtExtraOption = new GDTExtraOption.Builder()
                .setGDTAutoPlayMuted(false)
                .setGDTDetailPageMuted(false)
                .setGDTEnableDetailPage(true)
                .setGDTEnableUserControl(false)
                .setGDTMaxVideoDuration(15)
                .setGDTMinVideoDuration(5)
                .setAutoPlayPolicy(0)
                .build();
        return new LGMediationAdVideoOption.Builder()
                .setMuted(false)
                .setAdMobAppVolume(1)
                .setGDTExtraOption(gdtExtraOption)
                .build();
    }

    @Override
    public void loadAdForUserWithFlag(String userID, String codeID, Boolean isCallBack) {

        // Seeding false keeps the unboxing in the next check from hitting a null.
        if (!mAdLoadFlagCache.containsKey(codeID)) {
            mAdLoadFlagCache.put(codeID, false);
        }

        // A load starts only if none is in flight and no ad is cached. Example: the first call for
        // "X" loads; a second call before the result finds the flag true and takes the else
        // branch.
        if (!mAdLoadFlagCache.get(codeID) && !mAdCache.containsKey(codeID)) {
            mAdLoadFlagCache.put(codeID, true);

            LGMediationAdRewardVideoAdDTO adInfo = new LGMediationAdRewardVideoAdDTO();
            adInfo.context = context;
            adInfo.codeID = codeID; //申请的激励视频广告的代码位ID
            adInfo.userID = userID; //用户的ID
            adInfo.rewardName = "金币";
            adInfo.rewardAmount = 1;
            adInfo.videoPlayOrientation = LGMediationAdRewardVideoAdDTO.ORIENTATION_VERTICAL;
            adInfo.videoOption = buildVideoOption();
            adInfo.supDeepLink = true;
            // The listener carries codeID, userID and isCallBack, so the asynchronous result lands
            // in the right slot and knows whether to reply to the game.
            LGAdManager.getMediationAdService().loadRewardVideoAd(activity, adInfo, new RewardLoadListener(this, codeID, userID, isCallBack));

            // Reported as soon as the request is made, before any result arrives.
            reportAdStats("adLoad");
        } else {
            if (isCallBack) {
                reportAdStats("adLoadIsLoading");
                // A cached ad means the game gets success at once. Otherwise a load is in flight,
                // and because the entry is missing the game gets success false, expired true, code
                // 0.
                if (mAdCache.containsKey(codeID)) {
                    notifyLoadResult(true, false, 0);
                } else {
                    notifyLoadResult(false, !mAdCache.containsKey(codeID), 0);
                }

            } else {
                reportAdStats("adLoadIsLoadingNC");
            }

        }


    }

    /**
     * params must be non-null, because it is logged via toString before being sent to AppLog as a
     * v3 event.
     */
    public static void logNativeEvent(String event, JSONObject params) {
        Logger.log("[privolio] logNativeEvent event=" + event + " params=" + params.toString());
        AppLog.onEventV3(event, params);
    }

    /**
     * Sends {"success", "expired", "code"} as "loadBuAd"; the message is sent even if a put fails.
     */
    public void notifyLoadResult(boolean success, boolean expired, int code) {
        JSONObject result = new JSONObject();
        try {
            result.put("success", success);
            result.put("expired", expired);
            result.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendLoadResult(result);
    }

    public void sendLoadResult(JSONObject result) {
        sendToGame("loadBuAd", result.toString());
    }

    @Override
    public void loadAdForUser(String userID, String codeID) {
        // Resetting the flag before the show means a close reports false unless onRewardVerify
        // fires during this showing.
        mVideoIsPlayCompleteFlagCache.put(codeID, false);
        LGMediationAdRewardVideoAd mediationAd;
        if (mAdCache.containsKey(codeID)) {
            mediationAd = mAdCache.get(codeID);
        } else {
            mediationAd = null;
        }


        if (mediationAd != null) {
            reportAdStats("adPlay");
            // A new interaction callback is set for each showing, capturing codeID for the map
            // updates below.
            mediationAd.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {
                @Override
                public void onRewardedAdClosed() {
                    Logger.log("[privolio]onAdClose... {type=RewardedVideo}");
                    // Ads are used once; removing it lets the next load call fetch a new one. A
                    // skip has already removed it and sent this showing's result.
                    if (mAdCache.remove(codeID) != null) {
                        // The flag was set when this show started, so unboxing it has a value.
                        sendPlayResult("", mVideoIsPlayCompleteFlagCache.get(codeID), false);
                    }

                    reportAdStats("adClose");
                }

                @Override
                public void onRewardedAdShow() {
                    Logger.log("[privolio]onAdShow... {type=RewardedVideo}");

                    reportAdStats("adRealStart");
                }


                @Override
                public void onRewardClick() {
                    Logger.log("[privolio]onAdVideoBarClick... {type=RewardedVideo}");

                    reportAdStats("adClick");
                }

                @Override
                public void onRewardVerify(boolean b, float v, String s) {
                    Logger.log("[privolio]onRewardVerify... {type=RewardedVideo}");
                    // The showing counts as rewarded whatever arguments the SDK passes.
                    mVideoIsPlayCompleteFlagCache.put(codeID, true);

                    reportAdStats("adRewardVerify");
                }

                @Override
                public void onSkippedVideo() {
                    Logger.log("[privolio]onSkippedVideo... {type=RewardedVideo}");
                    // A skip reports failure with expired true even if the reward was already
                    // verified.
                    mAdCache.remove(codeID);

                    reportAdStats("adSkipped");

                    sendPlayResult("", false, true);
                }

                @Override
                public void onVideoComplete() {
                    Logger.log("[privolio]onVideoComplete... {type=RewardedVideo}");

                    reportAdStats("adRealComplete");
                }

                // Only stats are reported here; no play result is sent, and the ad stays cached
                // until close or skip.
                @Override
                public void onVideoError() {
                    Logger.log("[privolio]onVideoError... {type=RewardedVideo}");

                    reportAdStats("adVideoError");


                }
            });
            mediationAd.showRewardVideoAd(activity);

        } else {


            // With no cached ad the game gets success false, expired true, signalling that it
            // should load first.
            reportAdStats("adPlayNone");

            sendPlayResult("", false, true);
        }

    }

    /**
     * Sends {"success", "expired"} as "playBuAd"; the send is inside the try, so a failed put
     * sends nothing, unlike notifyLoadResult.
     */
    public void sendPlayResult(String adId, boolean result, boolean expired) {
        JSONObject nativeResult = new JSONObject();
        try {
            nativeResult.put("success", result);
            nativeResult.put("expired", expired);
            sendToGame("playBuAd", nativeResult.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Instance counterpart of logNativeEvent; params must be non-null for the log line.
     */
    public void logEvent(String event, JSONObject params) {
        Logger.log("[privolio] logEvent event=" + event + " params=" + params.toString());
        AppLog.onEventV3(event, params);
    }

    /**
     * 上报 gt_module_conversion 转化事件
     *
     * @param adId     module_id
     * @param eventPos module_name
     */
    public static void logConversion(int adId, String eventPos) {
        JSONObject conversionData = new JSONObject();
        try {
            conversionData.put("module_id", adId);
            conversionData.put("module_name", eventPos);

        } catch (JSONException e) {
            Logger.log("[privolio] logConversionEvent error " + e.toString());
        }
        // The event is sent even when building the data failed, in which case it may lack fields.
        logNativeEvent("gt_module_conversion", conversionData);
    }

    //-----end----- privolio
}
