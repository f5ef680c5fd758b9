/*
 * A dark loading panel, built from the layout named by getLayoutName, whose icon spins between
 * startAnimation and stopAnimation. initView must run first so iconView is set before the animator
 * is built around it.
 */
package com.ss.union.sdk.common.ui.layout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.sdk.feedback.view.CardView;

public class LGDarkCommonLoadingLayout extends CardView {
    public ImageView iconView;
    public ObjectAnimator rotationAnimator;

    public LGDarkCommonLoadingLayout(Context context) {
        this(context, null);
    }

    public LGDarkCommonLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LGDarkCommonLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getLayoutName() {
        return "lg_dark_common_loading_layout";
    }

    public void startAnimation() {
        // The animator is created once and reused, so repeated starts reconfigure and restart the
        // same object, which stays bound to the iconView present at its first creation.
        if (rotationAnimator == null) {
            // Going from 0 to 359 degrees avoids showing the 360 frame, which looks the same as 0,
            // twice at each restart.
            rotationAnimator = ObjectAnimator.ofFloat(iconView, "rotation", 0, 359);

        }
        rotationAnimator.setInterpolator(new LinearInterpolator());
        // One full turn every 600 ms, repeated without end until stopAnimation cancels it.
        rotationAnimator.setDuration(600);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.start();
    }

    public void stopAnimation() {
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
    }

    @Override
    public void initView() {
        super.initView();
        iconView = (ImageView) findViewByName("lg_dark_common_loading_view");
        TextView titleView = (TextView) findViewByName("lg_dark_common_loading_tv_title");
        TextView descriptionView = (TextView) findViewByName("lg_dark_common_loading_tv_description");
    }
}
