/*
 * Wraps its children and takes drag gestures away from them, handing those gestures to a
 * TouchProxyListener. It also tells registered listeners when the screen orientation changes.
 * While touch is enabled, onInterceptTouchEvent records the down point and a copy of the down
 * event, and intercepts once a move strays more than 8 dp. onTouchEvent then replays the saved
 * down to the proxy before the current event. With touch disabled, both methods fall back to plain
 * FrameLayout behavior.
 */
package com.ss.union.vapp.buoy;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.shared.core.common.utils.AppUtils;
import sdk.shared.core.vapp.buoy.BuoyLayoutListener;
import sdk.shared.core.vapp.buoy.TouchProxyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来全面控制事件分发
 */
public class NoScrollFrameLayout extends FrameLayout {

    /**
     * A copy of the latest down event, kept so the proxy still sees where the gesture started
     * after interception. It is cleared once delivered or when the gesture ends.
     */
    public MotionEvent downEvent;

    public int downX;
    public int downY;

    public boolean touchEnabled = true;
    public TouchProxyListener touchProxy;

    public List<BuoyLayoutListener> listeners = new ArrayList<>();

    public void addListener(BuoyLayoutListener buoyLayoutListener){
        listeners.add(buoyLayoutListener);
    }

    public void removeListener(BuoyLayoutListener buoyLayoutListener){
        listeners.remove(buoyLayoutListener);
    }

    public Configuration lastConfig;

    public NoScrollFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public NoScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Baseline used to detect orientation changes; a copy, as the resources update theirs in
        // place.
        lastConfig = new Configuration(context.getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Listeners hear only of orientation changes measured against the last seen configuration.
        // Any other configuration change just refreshes the baseline.
        if (lastConfig.orientation != newConfig.orientation){
            for (BuoyLayoutListener listener : listeners) {
                listener.onOrientationChanged(newConfig.orientation);
            }
        }
        lastConfig = new Configuration(newConfig);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used, so the measured distance stays the same if the
            // layout itself moves.
            downX = (int) ev.getRawX();
            downY = (int) ev.getRawY();
            // obtain makes a copy, because the framework reuses the passed event after dispatch.
            downEvent = MotionEvent.obtain(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int curX = (int) ev.getRawX();
            int curY = (int) ev.getRawY();

            // At a density of 3 the slop is 24 px, so a move of 25 px on either axis intercepts,
            // and the child receives a cancel.
            int slop = AppUtils.dp2px(getContext(), 8);
            if (Math.abs(curX - downX) > slop || Math.abs(curY - downY) > slop) {
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            downEvent = null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        // The saved down goes out first and is then cleared, so the proxy receives it only once
        // per gesture.
        if (downEvent != null) {
            touchProxy.onTouch(this, downEvent);
            downEvent = null;
        }
        touchProxy.onTouch(this, event);

        // Returns true so the layout keeps receiving the rest of the gesture. touchProxy must be
        // set before touch events arrive while touch is enabled.
        return true;
    }

    public void setTouchProxyListener(TouchProxyListener listener) {
        touchProxy = listener;
    }
}
