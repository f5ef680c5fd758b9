/*
 * Overlays the splash player on an activity and tears it down when playback ends: attach finds the
 * first FrameLayout under the decor view, adds a player through SplashEffect, and on completion or
 * error removes the view and finishes the splash.
 */
package splash.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import splash.effect.SplashEffect;
import splash.effect.SplashLog;
import sdk.core.splash.media.player.PlaybackView;
import sdk.core.splash.media.player.PlayerCallback;

public class SplashViewHelper {

    static public void attach(Activity activity) {
        View root = activity.getWindow().getDecorView();

        final FrameLayout container = findFrameLayout(root);

        // No FrameLayout means nowhere to draw, so the splash is finished at once and the listener
        // still hears onFinish.
        if (container == null) {
            SplashLog.debug("获取activity的布局失败");
            SplashEffect.finishSplash();
            return;
        }
        final PlaybackView player = SplashEffect.addSplashView(container);
        // Both callbacks release first and then defer to PlayerCallback's own handling; onError
        // returns whatever the base class returns.
        player.setMediaPlayerListener(new PlayerCallback() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release(player);
                super.onCompletion(mp);
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release(player);
                return super.onError(mp, what, extra);
            }
        });
        TimingTracker.getDefault().reportElapsed("设置完成");
    }

    // 深度优先查找第一个FrameLayout
    static public FrameLayout findFrameLayout(View root) {
        // Pre-order search: a FrameLayout root is returned without visiting its children, and a
        // plain View or null root gives null.
        if (root instanceof FrameLayout) {
            return (FrameLayout) root;
        } else if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                View child = viewGroup.getChildAt(i);
                FrameLayout layout = findFrameLayout(child);
                if (layout != null) {
                    return layout;
                }
            }
        }
        return null;
    }

    static public void release(PlaybackView player) {
        removeSplashView(player);
    }

    static public void removeSplashView(PlaybackView player) {
        try {
            View view = player.getView();
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                view.setVisibility(View.GONE);
                ((ViewGroup) parent).removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SplashLog.debug("视频结束页面异常: " + e.getMessage());
        }
        // Runs even after an exception or when the view had no parent, so every release ends the
        // splash.
        SplashEffect.finishSplash();
    }
}
