/*
 * Keeps the portrait activity's whole playback and close flow, overriding only the raw resource
 * name and the fallback raw id it plays.
 */
package com.ss.union.game.sdk.core.splashEffect.activity;

import com.ss.union.game.sdk.core.R;

/**
 * The landscape brand splash video.
 */
public class SplashEffectLandscapeActivity extends SplashEffectPortraitActivity {
    @Override
    protected String videoName() {
        return "lg_splash_effect_landscape";
    }

    @Override
    protected int defaultVideo() {
        return R.raw.lg_splash_effect_landscape;
    }
}
