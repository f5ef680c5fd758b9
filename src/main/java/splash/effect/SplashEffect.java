/*
 * Plays a brand splash video once the game's main activity first resumes and tells a listener when
 * it ends. registerLifecycle waits for that activity, reports a launch event and starts a portrait
 * or landscape splash activity; showSplashView instead plays the video inside the activity's own
 * layout through SplashViewHelper. A failed start, a missing layout and completed or failed
 * playback all end in finishSplash, which sets the shared finished flag and notifies the listener,
 * while finishIfReady serves a listener that arrives after the end.
 */
package splash.effect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.core.R;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.splashEffect.activity.SplashEffectLandscapeActivity;
import com.ss.union.game.sdk.core.splashEffect.activity.SplashEffectPortraitActivity;
import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;
import com.ss.union.sdk.splash_effect.view.TextureViewPlayer;
import com.ss.union.sdk.splash_effect.view.VideoViewPlayer;

import gamesdk.internal.core.runtime.modules.base.utils.ActivityTracker;
import union.game.sdk.core.base.common.util.DelayedTaskRunner;
import splash.util.SplashViewHelper;
import splash.util.TimingTracker;
import sdk.core.splash.media.player.PlaybackView;

import java.util.HashMap;
import java.util.Map;

public class SplashEffect {
    /**
     * Set by finishSplash and not reset in this class, so finishIfReady can tell that the splash
     * has already ended.
     */
    public static volatile boolean finished = false;

    /**
     * Receives onFinish once; both finishing paths clear it right after calling it.
     */
    public static LGSplashBrandEffectListener listener;

    /**
     * Guards registerLifecycle so a second call after the first returns without adding more
     * callbacks.
     */
    public static volatile boolean registered = false;

    public static String landscapeVideo = "lg_splash_effect_landscape.mp4";

    public static String portraitVideo = "lg_splash_effect_portrait.mp4";

    /**
     * Public and replaceable; the default builds a TextureViewPlayer for TYPE_TEXTURE and a
     * VideoViewPlayer for any other type value.
     */
    public static PlayerFactory playerFactory = new PlayerFactory() {
        @Override
        public PlaybackView createPlayer(Context context, int type) {
            if (type == TYPE_TEXTURE) {
                return new TextureViewPlayer(context);
            }
            return new VideoViewPlayer(context);
        }
    };

    public static final int TYPE_TEXTURE = 0;
    public static final int TYPE_VIDEO = 1;


    /**
     * Analytics failures are swallowed so they cannot stop the splash from being shown.
     */
    public static void reportLaunchEvent() {
        try {
            Map<String, String> extraData = new HashMap<>();
            extraData.put("launchvideo_show", "video_show");
            PageStater.onEvent("privolio_sdk_launchvideo", extraData);
        } catch (Exception ignore) {
        }
    }

    public static void showSplash(Activity activity, boolean isPortrait) {
        reportLaunchEvent();
        startSplashActivity(activity, isPortrait);
    }

    public static void playSplash(Activity activity, boolean isPortrait) {
        showSplash(activity, isPortrait);
    }

    public static String getVideoUri(Context context) {
        String uri = "android.resource://" + context.getPackageName() + "/";
        Resources resources = context.getResources();
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int resourceId = getRawResId(context, "lg_splash_effect_portrait", R.raw.lg_splash_effect_portrait);
            uri += resourceId;
        } else {
            int resourceId = getRawResId(context, "lg_splash_effect_landscape", R.raw.lg_splash_effect_landscape);
            uri += resourceId;
        }
        return uri;
    }

    /**
     * Returns the listener it stored so callers can chain; passing null is how a notified listener
     * is dropped.
     */
    public static LGSplashBrandEffectListener setListener(LGSplashBrandEffectListener listener) {
        SplashEffect.listener = listener;
        return listener;
    }
    static public LGSplashBrandEffectListener getListener() {
        return listener;
    }

    public static void showSplashView(Activity activity) {
        SplashViewHelper.attach(activity);
    }

    /**
     * The portrait flag picks which of the two splash activities to start; both the intent flag
     * and overridePendingTransition(0, 0) suppress the transition animation.
     */
    public static void startSplashActivity(Activity activity, boolean usePortrait) {
        SplashLog.debug("playSplashBrandEffect,屏幕方向：" + usePortrait);
        Intent intent = new Intent(activity, usePortrait ? SplashEffectPortraitActivity.class : SplashEffectLandscapeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ActivityTracker.startActivity(activity, intent, new ActivityTracker.NavigatorCallback() {
            @Override
            public void onFail(Throwable throwable) {
                SplashLog.debug("播放开屏特效失败：" + throwable.getMessage());
                throwable.printStackTrace();
                // A failed start still ends the splash so the listener is not left waiting.
                finishSplash();
            }

            @Override
            public void onSuccess() {
                SplashLog.info("播放开屏特效启动activity成功");
            }
        });
        // 强制取消动画展示
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 等待进入主页面，然后播放动画
     *
     * @param application app
     */
    public static void registerLifecycle(Application application) {
        // Callbacks added here stay until a main activity resumes, so registering after the main
        // activity is already showing delays the splash to its next resume.
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Activities before the main one (a launch screen) are passed over; the first
                // resumed main activity unregisters the callbacks and plays the splash once.
                // 在主页面时播放开屏动画
                if (ActivityTracker.isMainActivity(activity)) {
                    // Unregistering first keeps later resumes, such as returning from background,
                    // from playing the splash again.
                    application.unregisterActivityLifecycleCallbacks(this);
                    SplashLog.debug("准备播放开屏特效，监听到游戏主页面是：" + activity.getClass().getName());
                    TimingTracker.getDefault().start();
                    playSplash(activity, ActivityTracker.isPortrait(activity));
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * The flag is set at once, but onFinish runs inside the posted task; if the listener is gone
     * by then, only the flag records the end.
     */
    public static void finishSplash() {
        finished = true;
        DelayedTaskRunner.post(new Runnable() {
            @Override
            public void run() {
                if (SplashEffect.getListener() != null) {
                    SplashEffect.getListener().onFinish();
                    // 回调过finish后，清空listener
                    SplashEffect.setListener(null);
                }
            }
        });
    }

    /**
     * Stores the listener and calls it at once if the splash already finished, so a late listener
     * is still notified; otherwise finishSplash notifies it later. Listener exceptions are
     * printed, not thrown.
     */
    public static void finishIfReady(Context context, LGSplashBrandEffectListener listener) {
        try {
            SplashEffect.setListener(listener);
            if (finished && SplashEffect.getListener() != null) {
                SplashEffect.getListener().onFinish();
                SplashEffect.setListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns only the asset file name for the current orientation; non-portrait orientations give
     * the landscape name.
     */
    public static String getVideoName(Context context) {
        Resources resources = context.getResources();
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return portraitVideo;
        } else {
            return landscapeVideo;
        }
    }

    /**
     * 设置开屏画面所在的view
     *
     * @param container 容器view
     */
    public static PlaybackView addSplashView(ViewGroup container) {
        // Always uses a texture player whose view fills the container, and playback starts before
        // the caller can attach a completion listener.
        Context context = container.getContext();
        final PlaybackView player = playerFactory.createPlayer(container.getContext(), TYPE_TEXTURE);
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(player.getView(), layout);
        final String uri = getVideoUri(context);
        player.setUri(uri);
        player.start();
        return player;
    }

    /**
     * Looks up the name among raw resources of the context's package so the host app can supply
     * its own video; a zero id or a lookup exception falls back to defaultValue.
     */
    public static int getRawResId(Context context, String raw, int defaultValue) {
        try {
            int resourceId = context.getResources().getIdentifier(raw, "raw", context.getPackageName());
            if (resourceId != 0) {
                return resourceId;
            }
        } catch (Exception e) {

        }
        return defaultValue;
    }

    public interface PlayerFactory {
        PlaybackView createPlayer(Context context, int type);
    }
}
