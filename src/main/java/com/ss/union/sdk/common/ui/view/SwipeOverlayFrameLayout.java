/*
 * A FrameLayout that turns horizontal flings into right or left swipe calls on a SwipeListener.
 * Every touch event goes through the GestureDetector in dispatchTouchEvent. When the listener
 * consumes a fling, children get the event as ACTION_CANCEL and this layout claims it. A child's
 * disallow-intercept request turns off detection until the next ACTION_DOWN, but only while
 * disallowInterceptEnabled is true.
 */
package com.ss.union.sdk.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import lib.game.core.common.util.DisplayUtils;

public class SwipeOverlayFrameLayout extends FrameLayout {
    public interface SwipeListener {

        /**
         * 向右滑动触发
         *
         * @return 事件是否被消费，true：消费，上层不再处理，false：不消费，外层继续处理
         */
        boolean onSwipeRight();

        /**
         * 向左滑动触发
         *
         * @return 事件是否被消费，true：消费，上层不再处理，false：不消费，外层继续处理
         */
        boolean onSwipeLeft();

    }


    public GestureDetector gestureDetector;

    public SwipeListener swipeListener;
    public float maxVerticalDistance;
    public float minHorizontalDistance;
    public boolean swipeEnabled = true;
    /**
     * 是否响应子 View 的禁止拦截请求，默认不响应
     */
    public boolean disallowInterceptEnabled = false;
    /**
     * 子 View 是否拦截了事件
     */
    public boolean disallowIntercepted = false;


    public SwipeOverlayFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGesture(context);
    }

    public SwipeOverlayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture(context);
    }

    public void initGesture(Context context) {
        GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return handleFling(e1, e2, velocityX, velocityY);
            }
        };
        // A fling counts only if the finger drifts at most 45 dp vertically and travels more than
        // 65 dp horizontally, and both limits are converted to pixels once here.
        maxVerticalDistance = DisplayUtils.dp2px(context, 45f);
        minHorizontalDistance = DisplayUtils.dp2px(context, 65f);
        gestureDetector = new GestureDetector(context, gestureListener);
        // 忽略双击事件
        gestureDetector.setOnDoubleTapListener(null);
        // 设置忽略长按事件
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Each new gesture starts with the child's request cleared, so a request from an
                // earlier gesture does not carry over.
                disallowIntercepted = false;
            }
            // 1.子 View 拦截了事件，直接分发，不处理
            // 2.不需要处理手势，直接分发，不处理
            // 3.gestureDetector 消费了事件，改为 CANCEL 向下分发，并返回 true
            boolean intercept = disallowIntercepted && disallowInterceptEnabled;
            boolean result;
            if (!swipeEnabled || gestureDetector == null || intercept || !gestureDetector.onTouchEvent(ev)) {
                result = super.dispatchTouchEvent(ev);
            } else {
                // Rewriting the action to ACTION_CANCEL tells children to drop the gesture they
                // were tracking, such as a pending click, while this layout reports the event as
                // handled.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(ev);
                result = true;

            }
            return result;
        } catch (Exception e) {
            // Any exception thrown during dispatch is swallowed, and the event is reported as
            // consumed.
            return true;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // Recorded after the normal handling so dispatchTouchEvent can honour it when
        // disallowInterceptEnabled is true.
        this.disallowIntercepted = disallowIntercept;
    }

    /**
     * 设置是否需要处理事件拦截
     */
    public void setDisllowInterceptEnabled(boolean enable) {
        this.disallowInterceptEnabled = enable;
    }

    public void setOnSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    /**
     * 是否启用滑动手势
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }


    public boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (swipeListener == null) {
            return false;
        }
        // 纵向移动距离太大，滑动无效
        if (Math.abs(e2.getY() - e1.getY()) > maxVerticalDistance)
            return false;

        float absVelocityX = Math.abs(velocityX);
        float absVelocityY = Math.abs(velocityY);

        float absDx = Math.abs(e2.getX() - e1.getX());
        float absDy = Math.abs(e2.getY() - e1.getY());

        boolean result = false;
        // Rejects flings that are as fast or as long vertically as horizontally. Example: with
        // limits of 135 px and 195 px, a move with dx 300, dy 40, velocityX -1500 and velocityY
        // 300 passes both checks and reaches onSwipeLeft.
        if (absVelocityY >= absVelocityX || absDy >= absDx) {
            return false;
        }
        if (absDx > minHorizontalDistance) {
            // The direction comes from the sign of velocityX, not from the displacement, so a zero
            // velocity calls neither method and returns false.
            if (velocityX > 0) {
                result = swipeListener.onSwipeRight();
            } else if (velocityX < 0) {
                result = swipeListener.onSwipeLeft();
            }

        }
        return result;
    }
}
