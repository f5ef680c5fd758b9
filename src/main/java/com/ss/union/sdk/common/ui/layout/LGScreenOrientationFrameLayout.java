/*
 * A FrameLayout that passes every configuration change it receives, after the normal FrameLayout
 * handling, to at most one registered OrientationListener.
 */
package com.ss.union.sdk.common.ui.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LGScreenOrientationFrameLayout extends FrameLayout {

    public interface OrientationListener {
        void onScreenConfigChanged(Configuration newConfig);
    }

    public OrientationListener orientationListener;

    public LGScreenOrientationFrameLayout(Context context) {
        this(context, null);
    }

    public LGScreenOrientationFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LGScreenOrientationFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener, and passing null stops the forwarding.
     */
    public void setScreenOrientationListener(OrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checked on each change, so changes that arrive before a listener is set are not replayed
        // later.
        if (orientationListener != null) {
            orientationListener.onScreenConfigChanged(newConfig);
        }
    }


}
