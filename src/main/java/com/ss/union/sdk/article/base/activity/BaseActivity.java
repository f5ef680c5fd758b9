package com.ss.union.sdk.article.base.activity;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.union.sdk.common.app.BaseAbsActivity;
import com.ss.union.sdk.common.ui.view.SwipeOverlayFrameLayout;

import lib.game.core.common.util.DisplayUtils;
import sdk.union.core.common.util.ResourceHelper;
import lib.game.core.common.util.ThemeHelper;
import lib.game.core.main.account.manager.AccountManager;

/**
 * Base activity for SDK pages. It finds the title bar, back button and swipe overlay by resource
 * name and restyles them for day or night mode. Any throwable in onCreate or onResume finishes the
 * activity.
 */
public class BaseActivity extends BaseAbsActivity {
    public static final int BACK_ANIMATION_ACTIVITY = 0;
    public static final int BACK_ANIMATION_VIEW = 1;
    /**
     * Same value as BACK_ANIMATION_ACTIVITY. applyTheme treats 1 (BACK_ANIMATION_VIEW) as "leave
     * the theme alone".
     */
    public static final int BACK_ANIMATION_DEFAULT = 0;
    public View rootView;
    public View titleBar;
    public TextView backButton;
    public TextView titleText;
    public TextView rightText;
    public AccountManager themeConfig;
    // 0：完整主题，1：不处理主题，2：仅使用夜间遮罩
    public int backAnimationType;
    /**
     * Starts false, so the first checkNightMode only calls applyTheme when night mode is on. Day
     * styling otherwise comes from the inflated layout.
     */
    public boolean nightMode = false;
    public View nightModeOverlay;
    public SwipeOverlayFrameLayout swipeOverlay;

    public int getBackAnimationType() {
        return BACK_ANIMATION_DEFAULT;
    }

    public int getLayoutId() {
        return ResourceHelper.getInstance().getResourceId("layout", "lg_fragment_activity");
    }

    public int getWindowBgColor() {
        return ResourceHelper.getInstance().getResourceId("color", "default_window_bg");
    }

    public int getWindowBgNightColor() {
        return ResourceHelper.getInstance().getResourceId("color", "default_window_bg_night");
    }

    /**
     * Must run after setContentView, because every view is looked up by name in the inflated
     * layout. Any of them may be absent, and each later use null-checks it.
     */
    public void initViews() {
        backAnimationType = getBackAnimationType();
        // Any subclass value other than 1 or 2 is coerced to 0, which means the full theme.
        if (backAnimationType != 1 && backAnimationType != 2) {
            backAnimationType = 0;
        }
        rootView = findViewById(ResourceHelper.getInstance().getResourceId("id", "root_view"));
        titleBar = findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_title_bar"));
        nightModeOverlay = findViewById(ResourceHelper.getInstance().getResourceId("id", "night_mode_overlay"));
        if (null != titleBar) {
            backButton = titleBar.findViewById(ResourceHelper.getInstance().getResourceId("id", "back"));
            rightText = titleBar.findViewById(ResourceHelper.getInstance().getResourceId("id", "right_text"));
            titleText = titleBar.findViewById(ResourceHelper.getInstance().getResourceId("id", "title"));
            ProgressBar progressBarRight = titleBar.findViewById(ResourceHelper.getInstance().getResourceId("id", "right_progress"));
        }
        // 返回按钮点击监听
        if (null != backButton) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick();
                }
            });
        }
        // 初始化滑动返回，默认支持滑动返回，如需关闭，请在子类重写 isSwipeBackEnabled
        View overlay = findViewById(ResourceHelper.getInstance().getResourceId("id", "swipe_overlay"));
        if (overlay instanceof SwipeOverlayFrameLayout) {
            swipeOverlay = (SwipeOverlayFrameLayout) overlay;
        }
        // The listener is attached only if swipe-back is enabled at init. The callbacks check
        // again, so a subclass can turn swipe-back off later.
        if (isSwipeBackEnabled() && null != swipeOverlay) {
            swipeOverlay.setOnSwipeListener(new SwipeOverlayFrameLayout.SwipeListener() {
                @Override
                public boolean onSwipeRight() {
                    // isSwipeFromLeftEdge picks exactly one direction. When true only a right
                    // swipe goes back; when false only a left swipe does.
                    if (isSwipeBackEnabled() && isSwipeFromLeftEdge()) {
                        onBackPressed();
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onSwipeLeft() {
                    if (isSwipeBackEnabled() && !isSwipeFromLeftEdge()) {
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void onBackClick() {
        onBackPressed();
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    public boolean isSwipeFromLeftEdge() {
        return true;
    }

    /**
     * Restyles only when the account manager's mode differs from the last applied one. Needs
     * themeConfig, which onCreate sets before the first resume.
     */
    public void checkNightMode() {
        boolean flag = themeConfig.isNightMode();
        if (nightMode != flag) {
            nightMode = flag;
            applyTheme();
        }
    }

    public void applyTheme() {
        if (backAnimationType == 1) {
            return;
        }
        if (backAnimationType == 2) {
            // 启动遮罩
            if (null != nightModeOverlay) {
                if (nightMode) {
                    nightModeOverlay.setVisibility(View.VISIBLE);
                } else {
                    nightModeOverlay.setVisibility(View.GONE);
                }
            }
            return;
        }
        Resources res = getResources();
        int color, resId;
        // These are resource ids, not colour values, so they go through setBackgroundResource and
        // res.getColor.
        color = nightMode ? getWindowBgNightColor() : getWindowBgColor();
        resId = ResourceHelper.getInstance().getResourceId("drawable", nightMode ? "bg_titlebar_night" : "bg_titlebar");
        int textColor = ResourceHelper.getInstance().getResourceId("color", nightMode ? "title_text_color_night" : "title_text_color");
        int commonResId = ResourceHelper.getInstance().getResourceId("drawable", nightMode ? "btn_common_night" : "btn_common");
        int backResId = ResourceHelper.getInstance().getResourceId("drawable", nightMode ? "btn_back_night" : "btn_back");
        // One ColorStateList is shared by the back button and the right text.
        ColorStateList commonTextColor = res.getColorStateList(ResourceHelper.getInstance().getResourceId("color", nightMode ? "btn_common_text_night" : "btn_common_text"));// 创建color
        // setup bg
        if (null != rootView) {
            rootView.setBackgroundResource(color);
        }
        if (titleText != null) {
            titleText.setTextColor(res.getColor(textColor));
        }
        if (titleBar != null) {
            titleBar.setBackgroundResource(resId);
        }

        if (null != backButton) {
            // The back button's background and icon are each gated by an account-manager flag. Its
            // text colour is always applied.
            if (themeConfig.isBackBackgroundEnabled()) {
                DisplayUtils.setBackground(backButton, commonResId);
            }
            backButton.setTextColor(commonTextColor);
            if (themeConfig.isBackIconEnabled()) {
                backButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                backButton.setCompoundDrawablesWithIntrinsicBounds(backResId, 0, 0, 0);
            }
        }
        if (null != rightText) {
            DisplayUtils.setBackground(rightText, commonResId);
            rightText.setTextColor(commonTextColor);
        }
    }

    public int getActivityTheme() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ThemeHelper.apply runs before super.onCreate and setContentView, so any theme it sets is
        // in place before views inflate. themeConfig must be assigned before initViews and before
        // onResume calls checkNightMode.
        try {
            getActivityTheme();
            ThemeHelper.apply(this);
            super.onCreate(savedInstanceState);
            setContentView(getLayoutId());
            themeConfig = AccountManager.getInstance();
            initViews();
        } catch (Throwable e) {
            finish();
        }
    }

    @Override
    public void onResume() {
        try {
            // Re-checked on every resume so a mode change made while paused is picked up.
            super.onResume();
            checkNightMode();
        } catch (Throwable e) {
            finish();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (null != titleText) {
            titleText.setText(title);
        }
    }
}
