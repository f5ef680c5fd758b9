/*
 * Creates the player from SplashEffect's factory as a texture-based view filling a bare frame, and
 * points it at a raw resource of this app before starting it. The resource id comes from
 * SplashEffect.getRawResId, given videoName() and defaultVideo() as the fallback. A subclass
 * changes the video by overriding just those two methods. Both player events end in close(), the
 * single exit of the page.
 */
package com.ss.union.game.sdk.core.splashEffect.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.core.R;

import sdk.core.splash.media.player.PlaybackView;
import sdk.core.splash.media.player.PlayerCallback;
import splash.effect.SplashEffect;

/**
 * Plays the portrait brand splash video full screen; its end or an error closes the page and
 * ends the splash effect.
 */
public class SplashEffectPortraitActivity extends Activity {
    public PlaybackView player;

    /**
     * Name passed to SplashEffect.getRawResId; subclasses override it.
     */
    protected String videoName() {
        return "lg_splash_effect_portrait";
    }

    protected int defaultVideo() {
        return R.raw.lg_splash_effect_portrait;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        player = SplashEffect.playerFactory.createPlayer(this, SplashEffect.TYPE_TEXTURE);
        root.addView(player.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.setUri("android.resource://" + getPackageName() + "/" + SplashEffect.getRawResId(this, videoName(), defaultVideo()));
        player.setMediaPlayerListener(new PlayerCallback() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                close();
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                close();
                // Returning true marks the error as handled by this listener.
                return true;
            }
        });
        player.start();
    }

    public void close() {
        // A second event, such as completion after an error, returns here once the page is
        // finishing, so finishSplash runs only once per page.
        if (isFinishing()) {
            return;
        }
        finish();
        // Zero animation ids make the page vanish without a transition.
        overridePendingTransition(0, 0);
        SplashEffect.finishSplash();
    }
}
