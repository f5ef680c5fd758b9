/*
 * Shows a draggable floating ball in an overlay window and can switch it into an ad-volume mode,
 * where a sector menu replaces the ball and offers a use button and a browser shortcut. The touch
 * callbacks keep the window x inside mode-dependent edges, animate the ball to the nearer side and
 * restart a hide timer. showAdVolume enters ad mode and exitAdMode returns to normal. The shared
 * layoutParams, mode, handler and the flags waitingHide and showRedDot tie these paths together.
 * init has to run before any touch callback, because it creates dragCallback, and the reward
 * callback stored by tryShowAdVolume is paid out at most once.
 */
package ad.floatball;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.bumptech.glide.Glide;
import com.ss.union.game.sdk.core.vapp.buoy.sector.SectorFrameLayout;
import com.ss.union.game.sdk.core.vapp.callback.LGAdVolumeRewardCallBack;

import lg.union.game.sdk.internal.common.ui.floatball.BallConfig;
import lg.union.game.sdk.internal.common.ui.floatball.BallPosition;
import lg.union.game.sdk.internal.common.ui.floatball.FloatBallBase;
import lg.union.game.sdk.internal.common.ui.floatball.FloatBallCallback;
import lib.union.game.sdk.core.common.util.ResUtil;
import lib.union.game.sdk.core.common.util.ToastUtil;
import lg.union.game.sdk.internal.core.config.remote.module.vapp.AdConfigManager;
import sdk.union.game.lib.main.feature.vapp.AdVolumeManager;
import sdk.union.game.lib.main.feature.vapp.AdVolumeStats;
import sdk.union.game.lib.main.feature.vapp.FloatLog;

/**
 * Added to rootLayout as a callback in init and removed in destroy, so the layout's callbacks
 * reach this object only between those two calls.
 */
public class AdVolumeFloatBall extends FloatBallBase implements FloatBallCallback {
    /**
     * Captured in init and replaced in onConfigurationChanged only when the orientation differs.
     */
    public Configuration configuration;
    public SectorFrameLayout sectorLayout = null;
    public ImageView volumeStateView = null;
    public View volumeUseView = null;
    public ImageView volumeVappView = null;
    public ImageView ballView = null;
    /**
     * Created in init and nulled in destroy; onDown, onMove and onUp report each drag phase to it
     * without a null check.
     */
    public DragCallback<AdVolumeFloatBall> dragCallback;
    public boolean autoRotate = false;
    /**
     * Set by tryShowAdVolume and cleared after one successful consume or by exitAdMode; while it
     * is null, the use button does nothing.
     */
    public LGAdVolumeRewardCallBack rewardCallback;

    /**
     * Posted by onShow; after its first run it sets the field to null, so onDown's removal check
     * skips it from then on.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideToEdge(0);
            hideRunnable = null;
        }
    };

    /**
     * 悬浮球工作模式
     */
    public enum Mode {
        NORMAL, // 普通模式
        AD_EXPAND_MODE, // 打开广告卷，未收缩状态
        AD_COLLAPSE_MODE, // 悬浮球收缩到边缘状态
    }

    /**
     * Offsets are in dp: showAdVolume moves y up by OFFSET_Y, and exitAdMode adds both OFFSET_X
     * and OFFSET_Y back.
     */
    public static final int OFFSET_X = 56;
    public static final int OFFSET_Y = 58;

    public Mode mode = Mode.NORMAL;

    /**
     * Set by resetRunnable so the next collapse hides to the edge at once instead of starting the
     * timer; cleared by the volume state click and after every collapse.
     */
    public boolean waitingHide = false;

    /**
     * Normal-mode right edge with an 8dp margin, based on the measured width; at density 3 with a
     * 1080px screen and a 150px ball: 1080 - 150 - 24 = 906.
     */
    public int rightBound() {
        return screenWidth - rootLayout.getMeasuredWidth() - dp2px(8);
    }

    public int leftBound() {
        return dp2px(8);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation handling is opt-in through a boolean resource read in loadAutoRotate.
        if (!autoRotate) {
            FloatLog.print("悬浮球不会自动旋转，返回");
            return;
        }
        FloatLog.print("悬浮球开始自动旋转");
        // The 200ms delay lets the screen size settle before it is re-read. The ball then docks on
        // the right at one third of the height; with a 1920px height and a 150px ball, y = 640 -
        // 75 = 565.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                screenWidth = getScreenWidth(activity);
                screenHeight = getScreenHeight(activity);

                if (isAdMode()) {
                    layoutParams.x = screenWidth - dp2px(106);
                } else {
                    layoutParams.x = screenWidth - rootLayout.getMeasuredWidth() - dp2px(8);
                }

                layoutParams.y = screenHeight / 3 - rootLayout.getMeasuredHeight() / 2;
                layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                updateViewLayout();

                startHideTimer();
            }
        }, 200L);

        if (configuration.orientation != newConfig.orientation) {
            configuration = newConfig;
        }
    }

    @Override
    public BallPosition createPositionStore() {
        return new BallPositionImpl();
    }

    @Override
    public void onDown(int posX, int posY) {
        FloatLog.log(tag(), "onDown   x: " + layoutParams.x + ",y: " + layoutParams.y);

        // Stops the pending first hide so the ball does not retract while the finger is down.
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }

        layoutParams.alpha = 1;

        // Pulls a ball that sits past minX or maxX back inside before the base class records the
        // touch start.
        snapToEdge();
        super.onDown(posX, posY);
        dragCallback.onDragStart(this);
    }

    @Override
    public void init(BallConfig config) {
        // super.init runs first; activity, rootLayout and config.context are read right after it.
        super.init(config);

        configuration = config.context.getResources().getConfiguration();
        // Registers this instance in the holder singleton; destroy detaches it.
        AdVolumeBallHolder.getInstance().attach(this);
        dragCallback = new DragHelper(activity);

        rootLayout.addCallback(this);
        loadAutoRotate();
    }

    @Override
    public void onMove(int moveX, int moveY, int rawX, int rawY) {
        FloatLog.log(tag(), "onMove   x: " + layoutParams.x + ",y: " + layoutParams.y);
        super.onMove(moveX, moveY, rawX, rawY);
        // Clearing NO_LIMITS while dragging makes the window manager keep the ball on screen; onUp
        // sets it again.
        layoutParams.flags = layoutParams.flags & ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        dragCallback.onDragging(this);
    }

    @Override
    public void onUp(int posX, int posY) {
        super.onUp(posX, posY);
        FloatLog.log(tag(), "onUp   x: " + layoutParams.x + ",y: " + layoutParams.y);
        // NO_LIMITS comes back so the resting ball may extend past the screen edge, which ad mode
        // needs because minX is negative there.
        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        updateFlags();

        // The side is chosen by x against half the screen width; with a 1080px screen, x = 600
        // goes right to maxX. When the animation ends, the red dots follow the side and the hide
        // timer restarts.
        if (layoutParams.x > screenWidth / 2) {
            animateToX(maxX()).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    updateRedDots();
                    startHideTimer();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            animateToX(minX()).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    updateRedDots();
                    startHideTimer();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        // Reported straight away, without waiting for the snap animation to end.
        dragCallback.onDragEnd(this);
    }

    @Override
    public void destroy() {
        // Unregisters before super.destroy so no layout callback reaches a half-destroyed ball.
        rootLayout.removeCallback(this);

        super.destroy();

        AdVolumeBallHolder.getInstance().detach();
        dragCallback = null;
    }

    @Override
    public void onCreateView() {
        // Inflated with rootLayout as parent for its layout params but not attached, then added
        // explicitly; initAdUseCount loads the persisted use count.
        View view = LayoutInflater.from(activity).inflate(ResUtil.getLayout("lg_v_floatball_layout"), rootLayout, false);
        rootLayout.addView(view);

        initViews();
        initAdUseCount();
    }

    private int menuLeftX() {
        return screenWidth - dp2px(103);
    }

    private int menuRightX() {
        return screenWidth - dp2px(103);
    }

    public void initViews() {
        sectorLayout = rootLayout.findViewById(ResUtil.getId("lg_v_sector_layout"));
        volumeStateView = rootLayout.findViewById(ResUtil.getId("lg_iv_ad_volume_state"));
        View mainMenuView = rootLayout.findViewById(ResUtil.getId("lg_v_sector_main_menu"));
        sectorLayout.setMainView(mainMenuView);

        ballView = rootLayout.findViewById(ResUtil.getId("lg_iv_ball"));
        volumeUseView = rootLayout.findViewById(ResUtil.getId("lg_iv_ad_volume_use"));
        volumeVappView = rootLayout.findViewById(ResUtil.getId("lg_iv_ad_volume_vapp"));

        // A tap on a ball that is out of bounds only docks it and restarts the timer; otherwise it
        // reports the click and opens the browser.
        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutParams.alpha = 1;
                if (isOutOfBounds()) {
                    // 如果球已经超出范围了，点击只把球移回边缘
                    snapToEdge();
                    startHideTimer();
                } else {
                    AdVolumeStats.reportBallClick();
                    openBrowser();
                }
            }
        });

        loadBallImage(ballView);
    }

    /**
     * An empty icon URL leaves the image from the layout; Glide shows the bundled background while
     * loading and on error.
     */
    private void loadBallImage(ImageView imageView) {
        String url = AdConfigManager.getIconUrl();
        if (!TextUtils.isEmpty(url)) {
            Glide.with(activity)
                    .load(url)
                    .placeholder(ResUtil.getDrawable("lg_v_float_ball_bg"))
                    .error(ResUtil.getDrawable("lg_v_float_ball_bg"))
                    .centerInside()
                    .into(imageView);
        }
    }

    /**
     * In ad mode the right dock leaves 106dp from the screen edge (318px at density 3, so 762 on a
     * 1080px screen); normal mode uses the current width plus an 8dp margin.
     */
    private int maxX() {
        return (isAdMode() ? screenWidth - dp2px(106)
                : screenWidth - rootLayout.getWidth() - dp2px(8));
    }

    /**
     * In ad mode the left dock is -48dp, so part of the sector sits off screen, which needs
     * NO_LIMITS; normal mode keeps an 8dp margin.
     */
    private int minX() {
        return isAdMode() ? -dp2px(48)
                : dp2px(8);
    }

    /**
     * Strict comparisons, so a ball resting exactly at minX or maxX counts as in bounds.
     */
    private boolean isOutOfBounds() {
        return layoutParams.x < minX() || layoutParams.x > maxX();
    }

    /**
     * Excludes 0 and screenHeight, so restorePosition's default of -1 always fails.
     */
    private boolean isYInRange(int y) {
        return y > 0 && y < screenHeight;
    }

    /**
     * The window layout is updated only when x was actually clamped.
     */
    private void snapToEdge() {

        boolean changed = false;

        if (layoutParams.x < minX()) {
            layoutParams.x = minX();
            changed = true;
        } else if (layoutParams.x > maxX()) {
            layoutParams.x = maxX();
            changed = true;
        }

        if (changed) {
            updateViewLayout();
        }
    }

    /**
     * Only edits layoutParams; the change is applied by the next window layout update.
     */
    private void updateFlags() {
        layoutParams.flags = layoutParams.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    private void loadAutoRotate() {
        // Defaults to false when the resource is absent.
        autoRotate = ResUtil.getBoolean("lg_dan_juan_float_ball_auto_orientation_rotate", false);
    }

    private void updateDirection() {
        if (isRight()) {
            sectorLayout.setDirectionRight(true);
        } else {
            sectorLayout.setDirectionRight(false);
        }
    }

    /**
     * Strictly greater, so a ball exactly at mid-screen counts as left.
     */
    private boolean isRight() {
        return layoutParams.x > screenWidth / 2;
    }

    private void refreshSector() {
        sectorLayout.toggle();
    }

    private void showSector() {
        sectorLayout.setVisibility(View.VISIBLE);
        ballView.setVisibility(View.GONE);
        refreshSector();
    }

    /**
     * 广告卷使用次数不超过 2 次时直接展开
     */
    private boolean hasFewUses() {
        return adUseCount <= 2;
    }

    public boolean showRedDot = true;

    /**
     * The dot goes on the side facing the screen centre: a right-docked ball shows the left dot.
     */
    private void updateRedDots() {
        View left = sectorLayout.findViewById(ResUtil.getId("lg_red_dot_left"));
        View right = sectorLayout.findViewById(ResUtil.getId("lg_red_dot_right"));

        if (!showRedDot) {
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
        } else {
            if (isRight()) {
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.GONE);
            } else {
                left.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);
            }
        }
    }

    public int adUseCount = 0;

    /**
     * The count is persisted after every increment, so it survives restarts and initAdUseCount
     * reads it back.
     */
    private void incrementAdUse() {
        adUseCount++;
        AdVolumeManager.saveUseCount(adUseCount);
    }

    private int loadAdUseCount() {
        return AdVolumeManager.getUseCount();
    }

    public void initAdUseCount() {
        adUseCount = loadAdUseCount();
    }

    private boolean isAdMode() {
        return mode == Mode.AD_COLLAPSE_MODE
                || mode == Mode.AD_EXPAND_MODE;
    }

    /**
     * Posted 3 seconds after an expand. It drops the tips, hides the dots and sets waitingHide, so
     * if the toggle leads to onCollapse the ball hides to the edge at once.
     */
    public Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            removeTips();

            waitingHide = true;
            showRedDot = false;
            updateRedDots();

            snapToEdge();
            updateDirection();
            sectorLayout.toggle();
        }
    };

    /**
     * Entering ad mode: counts the use, then clears every pending handler message, including
     * hideRunnable and resetRunnable, so no normal-mode timer fires in ad mode.
     */
    public void showAdVolume() {
        layoutParams.alpha = 1;

        incrementAdUse();

        updateDirection();

        cancelHideTimer();
        handler.removeCallbacksAndMessages(null);
        mode = Mode.AD_EXPAND_MODE;
        ballView.setVisibility(View.GONE);

        sectorLayout.setVisibility(View.VISIBLE);
        volumeStateView.setImageResource(ResUtil.getDrawable("lg_v_float_ad_mode_volume_open"));
        // Users with few uses see the sector expanded with no dot; later shows start collapsed
        // with the red dot as a hint.
        if (hasFewUses()) {
            mode = Mode.AD_EXPAND_MODE;
            showRedDot = false;
            sectorLayout.toggle();
        } else {
            mode = Mode.AD_COLLAPSE_MODE;
            show();
            sectorLayout.setBackground(null);
            showRedDot = true;
        }
        updateRedDots();

        // init sector
        sectorLayout.setOnStateChangeListener(new SectorFrameLayout.OnStateChangeListener() {

            // These flags make each expand or collapse run only once until the opposite state has
            // been handled, which blocks repeated listener calls.
            public boolean expandable = true;
            public boolean collapsible = true;

            @Override
            public void onExpand() {
                // Expand
                if (!expandable) {
                    return;
                }
                showTips();
                mode = Mode.AD_EXPAND_MODE;
                // Dragging is disabled while the menu is open and re-enabled on collapse.
                rootLayout.setSlideEnabled(false);

                expandable = false;
                collapsible = true;
                volumeStateView.setImageResource(ResUtil.getDrawable("lg_v_float_ad_mode_volume_close"));
                sectorLayout.setBackgroundResource(ResUtil.getDrawable("lg_v_float_ad_mode_bg"));

                // 去掉重置
                cancelHideTimer();
                // Removing before posting keeps a single pending resetRunnable, so the menu
                // collapses 3 seconds after the latest expand.
                handler.removeCallbacks(resetRunnable);
                handler.postDelayed(resetRunnable, 3000);
            }

            @Override
            public void onCollapse() {
                // Collapse
                if (!collapsible) {
                    return;
                }
                mode = Mode.AD_COLLAPSE_MODE;
                rootLayout.setSlideEnabled(true);

                expandable = true;
                collapsible = false;

                volumeStateView.setImageResource(ResUtil.getDrawable("lg_v_float_ad_mode_volume_open"));
                sectorLayout.setBackground(null);

                if (waitingHide) {
                    hideToEdge(0);
                } else {
                    startHideTimer();
                }

                waitingHide = false;
            }
        });

        // init volume state click
        volumeStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps count only in ad mode; an out-of-bounds ball is first docked, as with the
                // ball tap.
                if (isAdMode()) {
                    layoutParams.alpha = 1;
                    if (isOutOfBounds()) {
                        // 如果球已经超出范围了，点击只把球移回边缘
                        snapToEdge();
                        startHideTimer();
                    } else {
                        removeTips();

                        showRedDot = false;
                        updateRedDots();

                        waitingHide = false;

                        // 重置定时器
                        handler.removeCallbacksAndMessages(null);
                        snapToEdge();

                        updateDirection();

                        sectorLayout.setBackgroundResource(ResUtil.getDrawable("lg_v_float_ad_mode_bg"));
                        sectorLayout.toggle();

                        // mode is read after the toggle, so the report depends on what the state
                        // listener set in response.
                        if (mode == Mode.AD_EXPAND_MODE) {
                            // 上报
                            AdVolumeStats.reportStateClick();
                        }

                    }
                }
            }
        });

        // Docks x to the nearer side using the ad-mode bounds and lifts y by OFFSET_Y; at density
        // 3 that is 174px.
        layoutParams.x = layoutParams.x > screenWidth / 2 ? maxX() : minX();
        layoutParams.y = layoutParams.y - dp2px(OFFSET_Y);

        // When the window is not attached yet, the delayed task expands the ball from the edge and
        // then plans the 3-second collapse or hide for the current mode.
        if (rootLayout.isAttachedToWindow()) {
            updateViewLayout();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    expandFromEdge();

                    if (mode == Mode.AD_EXPAND_MODE) {
                        handler.postDelayed(resetRunnable, 3000);
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showRedDot = false;
                                updateRedDots();
                                hideToEdge(0);
                            }
                        }, 3000);
                    }
                }
            }, 100);

        }

        // init volume use click
        volumeUseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback means the reward was already paid, exitAdMode ran, or
                // tryShowAdVolume was never called.
                if (rewardCallback == null) {
                    FloatLog.log(tag(), "该广告卷已经消耗了，不做处理");
                    return;
                }

                // 上报
                AdVolumeStats.reportUseClick();

                AdVolumeManager.consume(new AdVolumeManager.AdVolumeListener() {
                    @Override
                    public void onSuccess(String ticketId) {
                        // Checked again because exitAdMode or an earlier success may have cleared
                        // the callback while the consume request was running.
                        if (rewardCallback != null) {
                            FloatLog.log(tag(), "回调cp广告卷消耗成功，cp需要在此回调发放奖励");

                            rewardCallback.onReward();
                            // Nulling it means each tryShowAdVolume call yields at most one
                            // reward.
                            rewardCallback = null;
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errinfo) {
                        // The callback is kept on failure, so the user can tap again to retry.
                        FloatLog.error(tag(), "消耗广告卷失败:err=" + errorCode + ",msg=" + errinfo);
                        ToastUtil.getInstance().show("消耗广告卷失败：" + errinfo);
                    }
                });
            }
        });

        loadBallImage(volumeVappView);
        volumeVappView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上报点击事件
                AdVolumeStats.reportVappClick();
                openBrowser();
            }
        });
    }

    private void openBrowser() {
        // Any Throwable from opening the browser is caught, so a tap never crashes the host.
        try {
            BrowserFragment.open(AdConfigManager.getVappUrl(), "", true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public View tipsView = null;

    /**
     * The view reference is cleared only after a successful removal; errors are swallowed.
     */
    private void removeTips() {
        try {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null && tipsView != null) {
                wm.removeView(tipsView);
                tipsView = null;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The tips are drawn in a separate window anchored above volumeUseView; any previous tips
     * window is removed first.
     */
    private void showTips() {
        try {
            removeTips();

            View view = LayoutInflater.from(activity)
                    .inflate(ResUtil.getLayout("lg_v_floatball_ad_use_tips"), null);
            tipsView = view;
            View tipsLayoutView = view.findViewById(ResUtil.getId("lg_v_use_ad_tips_ll"));

            if (isRight()) {
                tipsLayoutView.setBackgroundResource(ResUtil.getDrawable("lg_v_ad_use_tips_bg_right"));
                tipsLayoutView.setPadding(0, 0, 0, 0);
            }

            final int width = dp2px(180);
            final int height = dp2px(48);

            int[] popupAtViewLocation = new int[2];
            volumeUseView.getLocationOnScreen(popupAtViewLocation);
            int x = popupAtViewLocation[0];
            int y = popupAtViewLocation[1];

            // On the right side the tip's right edge lines up with the button's. At density 3,
            // with x = 800, a 150px button and a 540px tip: 800 + 150 - 540 = 410; y moves up by
            // 144px and then 15px more.
            x = isRight() ? (x + volumeUseView.getWidth() - width) : x;
            y = y - height;

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.x = x;
            layoutParams.y = y - dp2px(5);
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.addView(view, layoutParams);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void restoreSlide() {
        rootLayout.setSlideEnabled(true);
        sectorLayout.reset();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Schedules the one-time retraction after the base class's hide delay.
        handler.postDelayed(hideRunnable, getHideDelay());
    }

    public void exitAdMode() {
        // Calls outside ad mode do nothing, so the offsets below are never added twice.
        if (!isAdMode()) {
            return;
        }

        removeTips();
        cancelHideTimer();
        restoreSlide();

        // Drops every pending handler task, including resetRunnable and the ad-mode hide tasks,
        // before the layout changes.
        handler.removeCallbacksAndMessages(null);

        mode = Mode.NORMAL;

        sectorLayout.setVisibility(View.GONE);
        ballView.setVisibility(View.GONE);

        // Reverses showAdVolume's vertical lift and adds the horizontal offset.
        layoutParams.x = layoutParams.x + dp2px(OFFSET_X);
        layoutParams.y = layoutParams.y + dp2px(OFFSET_Y);

        show();

        // After 100ms the normal ball reappears and expands from the edge, then hides again after
        // 3 seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ballView.setVisibility(View.VISIBLE);
                expandFromEdge();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideToEdge(0);
                    }
                }, 3000);
            }
        }, 100);

        rewardCallback = null;
    }

    @Override
    public void onBeforeShow() {
        super.onBeforeShow();

        restorePosition();
        updateFlags();
    }

    /**
     * A saved y strictly inside the screen wins, and the ball docks to the side of its centre;
     * with a 1080px screen and a 150px ball the threshold is 540 - 75 = 465.
     */
    private void restorePosition() {
        // restore x,y
        int lastX = -1;
        int lastY = -1;
        if (positionStore != null) {
            lastX = positionStore.getLastX();
            lastY = positionStore.getLastY();
        }
        FloatLog.log(tag(), "restoreXYState mSaveLastX: " + lastX + ",mSaveLastY: " + lastY);

        // 已保存的 y 有效时，恢复位置并贴到最近的边缘
        if (isYInRange(lastY)) {
            layoutParams.x = lastX;
            layoutParams.y = lastY;

            if (layoutParams.x > screenWidth / 2 - rootLayout.getMeasuredWidth() / 2) {
                layoutParams.x = rightBound();
            } else {
                layoutParams.x = leftBound();
            }

            // Clamps to both bounds in case rightBound falls below leftBound on a very narrow
            // screen.
            layoutParams.x = Math.min(rightBound(), layoutParams.x);
            layoutParams.x = Math.max(leftBound(), layoutParams.x);

            return;
        }

        // Otherwise the configured start position is used only when both coordinates lie strictly
        // inside the screen; failing that, layoutParams stay as they are.
        if (ballConfig != null) {
            boolean validX = ballConfig.initX > 0 && ballConfig.initX < getScreenWidth(activity);
            boolean validY = ballConfig.initY > 0 && ballConfig.initY < getScreenHeight(activity);

            if (validX && validY) {
                layoutParams.x = ballConfig.initX;
                layoutParams.y = ballConfig.initY;
            }
        }
    }

    public void tryShowAdVolume(Context context, LGAdVolumeRewardCallBack callBack) {
        FloatLog.log(tag(), "tryShowAdVolumeInRewardVideoScene ");

        // While ad mode is active, later calls are ignored and the first reward callback is kept.
        if (isAdMode()) {
            FloatLog.log(tag(), "已经是广告模式了");
            return;
        }

        this.rewardCallback = callBack;
        showAdVolume();
    }
}
