/*
 * Puts a ball view in its own application window over an activity and moves it with the user's
 * finger. init must run first: it builds the layout, the window parameters and the position store,
 * then calls onCreateView so the subclass can fill the layout. show adds the window once the
 * activity's window has a token. onTouch turns raw touch events into onDown, onMove and onUp,
 * which change layoutParams and push them with updateViewLayout. A timer on the main-thread
 * handler calls hideToEdge, expandFromEdge undoes it, and destroy drops pending tasks and removes
 * the window.
 */
package lg.union.game.sdk.internal.common.ui.floatball;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import lg.sdk.internal.base.impl.common.floatview.ball.FloatBall;
import sdk.shared.core.vapp.buoy.TouchProxyListener;
import sdk.union.core.base.ui.config.density.DensityUtils;

/**
 * A ball in a window of its own over the activity: shown at a position, dragged by the user
 * (onDown / onMove / onUp), hidden half past the nearest edge after a delay, and brought back.
 */
public abstract class FloatBallBase implements FloatBall, TouchProxyListener {
    public Activity activity;
    public BallConfig ballConfig;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public FloatBallLayout rootLayout;
    public int screenWidth;
    public int screenHeight;
    /**
     * Main-looper handler, so the hide task and every other post run on the UI thread; destroy
     * clears everything queued on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public BallPosition positionStore;
    /**
     * True between addView in show and removeViewImmediate in destroy; while it is false
     * updateViewLayout does nothing, so moves before show only change layoutParams.
     */
    public boolean added = false;

    /**
     * Raw screen position of the previous touch event, kept so each move can be turned into a
     * delta.
     */
    public int lastRawX;
    public int lastRawY;
    /** Where hideToEdge put the ball, and where it stood before. */
    public int hiddenX = Integer.MIN_VALUE;
    public int xBeforeHide;

    /**
     * Timer task: moves the ball to the edge at once, without animation, because the duration is
     * 0.
     */
    public Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hideToEdge(0);
        }
    };

    public void init(BallConfig config) {
        ballConfig = config;
        activity = config.activity;
        windowManager = activity.getWindowManager();
        screenWidth = getScreenWidth(activity);
        screenHeight = getScreenHeight(activity);

        rootLayout = new FloatBallLayout(activity);
        rootLayout.setTouchProxyListener(this);

        layoutParams = new WindowManager.LayoutParams();
        // An application window needs the activity's window token, which show sets; without it
        // addView fails, which is why show waits for the token.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes layoutParams.x and y plain pixel offsets from the screen's
        // top-left corner, which onMove and hideToEdge rely on.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Not focusable, so keys and input still go to the activity; no layout limits lets the
        // window sit partly off screen, which the negative x of hideToEdge needs.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        // The default store is null, so positions are saved only when a subclass supplies one.
        positionStore = createPositionStore();
        onCreateView();
    }

    public abstract void onCreateView();

    public BallPosition createPositionStore() {
        return null;
    }

    /**
     * Adds the ball's window once the activity's window is there; shows it again if it is added.
     */
    @Override
    public void show() {
        if (rootLayout == null) {
            return;
        }
        if (added) {
            rootLayout.setVisibility(View.VISIBLE);
            updateViewLayout();
            return;
        }
        // Before the activity's window is attached, its decor view has no token; the retry is
        // posted to the decor view so it runs after attach, and it repeats until a token appears.
        final View decorView = activity.getWindow().getDecorView();
        if (decorView.getWindowToken() == null) {
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return;
        }
        // Refreshes the screen size and measures the layout before addView, so hideToEdge has a
        // width even before the first layout pass.
        onBeforeShow();
        layoutParams.token = decorView.getWindowToken();
        windowManager.addView(rootLayout, layoutParams);
        added = true;
        onShow();
    }

    public void onBeforeShow() {
        screenWidth = getScreenWidth(activity);
        screenHeight = getScreenHeight(activity);
        rootLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    public void onShow() {
    }

    @Override
    public void dismiss() {
        destroy();
    }

    public void destroy() {
        cancelHideTimer();
        handler.removeCallbacksAndMessages(null);
        if (added) {
            // Immediate removal takes the window away before destroy returns; because added turns
            // false, a later show adds the same layout again.
            windowManager.removeViewImmediate(rootLayout);
            added = false;
        }
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        // Raw coordinates are relative to the screen, so they stay steady while the window under
        // the finger moves; view-relative ones would shift with every move.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = rawX;
                lastRawY = rawY;
                onDown(rawX, rawY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta since the last event: a finger going from 300 to 312 in x moves the window
                // 12 px to the right.
                int moveX = rawX - lastRawX;
                int moveY = rawY - lastRawY;
                lastRawX = rawX;
                lastRawY = rawY;
                onMove(moveX, moveY, rawX, rawY);
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture ends like a lift, so the position is still saved.
            case MotionEvent.ACTION_CANCEL:
                onUp(rawX, rawY);
                break;
            default:
                break;
        }
    }

    public void onDown(int posX, int posY) {
        // A touch stops any pending hide; the base onUp does not restart it.
        cancelHideTimer();
    }

    public void onMove(int moveX, int moveY, int rawX, int rawY) {
        layoutParams.x += moveX;
        layoutParams.y += moveY;
        updateViewLayout();
    }

    public void onUp(int posX, int posY) {
        if (positionStore != null) {
            // Saves the window's position, not the finger's.
            positionStore.save(layoutParams.x, layoutParams.y);
        }
    }

    public void updateViewLayout() {
        if (added) {
            windowManager.updateViewLayout(rootLayout, layoutParams);
        }
    }

    public Animator animateToX(int x) {
        // Runs from the current x over 200 ms and pushes each frame to the window; the running
        // animator is returned to the caller.
        ValueAnimator animator = ValueAnimator.ofInt(layoutParams.x, x);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.x = (Integer) animation.getAnimatedValue();
                updateViewLayout();
            }
        });
        animator.start();
        return animator;
    }

    /**
     * Moves the ball half past the edge of the side it is on and makes it see-through; with a
     * duration the move is animated.
     */
    public void hideToEdge(int duration) {
        // Before the first layout getWidth is 0, so the size measured in onBeforeShow is used
        // instead.
        int width = rootLayout.getWidth() > 0 ? rootLayout.getWidth() : rootLayout.getMeasuredWidth();
        // A centre right of the screen's middle goes right. Example: width 100, screen 1080, x 600
        // gives centre 650 > 540, so the target is 1030 and half the ball shows; x 200 gives 250,
        // so the target is -50.
        int target = layoutParams.x + width / 2 > screenWidth / 2 ? screenWidth - width / 2 : -width / 2;
        // Recorded before the move so expandFromEdge can put the ball back.
        xBeforeHide = layoutParams.x;
        hiddenX = target;
        layoutParams.alpha = 0.5f;
        if (duration > 0) {
            animateToX(target).setDuration(duration);
        } else {
            layoutParams.x = target;
            updateViewLayout();
        }
    }

    /**
     * Shows the whole ball again, where it stood before hideToEdge if nothing moved it since.
     */
    public void expandFromEdge() {
        rootLayout.setVisibility(View.VISIBLE);
        layoutParams.alpha = 1;
        // A drag after hiding changes x, so the ball then stays where the user left it.
        if (layoutParams.x == hiddenX) {
            layoutParams.x = xBeforeHide;
        }
        hiddenX = Integer.MIN_VALUE;
        updateViewLayout();
    }

    public void startHideTimer() {
        // Removing first keeps at most one pending hide, so each call starts the delay again.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, getHideDelay());
    }

    public void cancelHideTimer() {
        handler.removeCallbacks(hideTask);
    }

    /**
     * Milliseconds from startHideTimer to hideToEdge; subclasses may override it.
     */
    public long getHideDelay() {
        return 3000L;
    }

    public int dp2px(int dp) {
        return DensityUtils.dp2px(activity, dp);
    }

    public String tag() {
        return getClass().getSimpleName();
    }

    /**
     * Read from the activity's resources, so the value follows the current orientation;
     * onBeforeShow reads it again before the window is added.
     */
    public int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
