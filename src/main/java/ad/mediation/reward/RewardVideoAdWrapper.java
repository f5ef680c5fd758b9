/*
 * Wraps a mediation-SDK reward ad behind the LGMediationAdRewardVideoAd interface, passing destroy
 * and readiness checks straight through and turning show requests into SDK showRewardAd calls.
 * Both show overloads need an InteractionCallback set first, and they re-run themselves on the
 * main looper if called from another thread. Each registers a TTRewardedAdListener that logs every
 * event and relays it to the callback through DelayedTaskRunner.runOnMainThread. Show and close
 * events also report to the detection manager. The scene-aware overload passes its scene values in
 * an extra-key map, or falls back to the plain overload when no scene is given.
 */
package ad.mediation.reward;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

import union.game.sdk.core.base.common.util.DelayedTaskRunner;
import app.core.util.log.AdLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * Holds one SDK reward ad and one callback. Every show request checks the callback field, so
 * setInteractionCallback must be called before either show overload.
 */
public class RewardVideoAdWrapper implements LGMediationAdRewardVideoAd {
    /**
     * The wrapped SDK ad that destroy, isReady and both show paths delegate to. The constructor
     * stores it without a null check, so a null ad fails only when one of those methods is called.
     */
    public TTRewardAd rewardAd;
    /**
     * Target for relayed ad events. Each posted runnable reads this field when it runs, so
     * replacing it after a show sends the rest of that show's events to the new callback.
     */
    public InteractionCallback callback;

    public RewardVideoAdWrapper(TTRewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    @Override
    public void destroy() {
        // Delegates directly and leaves the callback field as it is.
        rewardAd.destroy();
    }

    @Override
    public boolean isReady() {
        return rewardAd.isReady();
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    @MainThread
    @Override
    public void showRewardVideoAd(Activity activity) {
        // The null check runs on the calling thread before any re-posting, so a missing callback
        // throws NullPointerException to the caller instead of failing later on the main thread.
        Objects.requireNonNull(callback, "must set InteractionCallback before showRewardVideoAd");
        // When called off the main looper, the same call is queued with runOnMainThread and this
        // invocation returns at once. The queued call repeats the callback check and then goes
        // ahead on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            DelayedTaskRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showRewardVideoAd(activity);
                }
            });
            return;
        }
        AdLogger.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() start");
        // A new listener is created for each show. Each event method logs, then hands the callback
        // call to runOnMainThread rather than calling it directly.
        rewardAd.showRewardAd(activity, new TTRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                AdLogger.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() show");
                // Only show and close report to the detection manager. Click, error, skip,
                // complete and reward events only log and relay.
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告展示成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
                DelayedTaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdShow();
                    }
                });

            }

            @Override
            public void onRewardClick() {
                AdLogger.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() click");
                DelayedTaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardClick();
                    }
                });
            }

            @Override
            public void onRewardedAdClosed() {
                AdLogger.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() close");
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告关闭回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
                DelayedTaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdClosed();
                    }
                });
            }

            @Override
            public void onVideoError() {
                AdLogger.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() error");
                DelayedTaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoError();
                    }
                });
            }

            @Override
            public void onRewardVerify(final RewardItem item) {
                // The three reward values are read here, before posting, and captured by the
                // runnable, so the callback gets the values as they were at verification time.
                boolean rewardVerify = item.rewardVerify();
                float amount = item.getAmount();
                // A null or empty reward name becomes "", so the callback never receives null for
                // it. For example, getRewardName() returning null gives rewardName "".
                String rewardName = TextUtils.isEmpty(item.getRewardName()) ? "" : item.getRewardName();

                AdLogger.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() reward verify rewardVerify= " + rewardVerify + " amount= " + amount + " rewardName= " + rewardName);
                DelayedTaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardVerify(rewardVerify, amount, rewardName);
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                AdLogger.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() skip");
                DelayedTaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSkippedVideo();
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                AdLogger.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() complete");
                DelayedTaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoComplete();
                    }
                });

            }


        });
    }

    /**
     * Has the same callback and thread contract as the single-argument overload, with GroMore
     * scene information attached to the show request.
     */
    @Override
    public void showRewardVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes scenes, String customizeScenes) {
        Objects.requireNonNull(callback, "must set InteractionCallback before showRewardVideoAd");
        // The thread handoff matches the single-argument overload. The scene arguments are
        // captured and passed unchanged to the re-posted call.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            DelayedTaskRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showRewardVideoAd(activity, scenes, customizeScenes);
                }
            });
            return;
        }
        // With no scene, control passes to the single-argument overload and customizeScenes is
        // ignored. That overload's callback and thread checks pass again, since both already hold
        // here.
        if (scenes == null) {
            showRewardVideoAd(activity);
            return;
        }

        // A HashMap accepts a null value, so the custom scene entry is added even when
        // customizeScenes is null.
        Map<TTAdConstant.GroMoreExtraKey, Object> map = new HashMap<>();
        //添加场景
        map.put(TTAdConstant.GroMoreExtraKey.RIT_SCENES, scenes );
        //自定义场景
        map.put(TTAdConstant.GroMoreExtraKey.CUSTOMIZE_RIT_SCENES, customizeScenes);
        AdLogger.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() with scenes start");
        // This listener mirrors the one in the single-argument overload and differs only in its
        // log text, so any change in behavior has to be made in both places.
        rewardAd.showRewardAd(activity, map,new TTRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                AdLogger.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() with scenes show");
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告展示成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
                DelayedTaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdShow();
                    }
                });
            }

            @Override
            public void onRewardClick() {
                AdLogger.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() with scenes click");
                DelayedTaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardClick();
                    }
                });
            }

            @Override
            public void onRewardedAdClosed() {
                AdLogger.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() with scenes close");
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告关闭回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
                DelayedTaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdClosed();
                    }
                });
            }

            @Override
            public void onVideoError() {
                AdLogger.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() with scenes  error");
                DelayedTaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoError();
                    }
                });
            }

            @Override
            public void onRewardVerify(final RewardItem item) {
                boolean rewardVerify = item.rewardVerify();
                float amount = item.getAmount();
                // Uses the same null-or-empty to "" normalization as the other overload.
                String rewardName = TextUtils.isEmpty(item.getRewardName()) ? "" : item.getRewardName();
                AdLogger.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() with scenes  reward verify rewardVerify= " + rewardVerify + " amount= " + amount + " rewardName= " + rewardName);
                DelayedTaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardVerify(rewardVerify, amount, rewardName);
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                AdLogger.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() with scenes  skip");
                DelayedTaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSkippedVideo();
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                // Like every event except show and close, completion is relayed without a
                // detection report.
                AdLogger.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() with scenes complete");
                DelayedTaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoComplete();
                    }
                });

            }


        });
    }
}
