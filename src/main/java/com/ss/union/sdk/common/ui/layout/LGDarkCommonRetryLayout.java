/*
 * A dark retry panel with a single image retry button, built from the layout named by
 * getLayoutName. initView finds the button and setRetryBtnListener attaches a click handler to it.
 */
package com.ss.union.sdk.common.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ss.union.sdk.feedback.view.CardView;

import union.sdk.core.common.click.AntiShakeClickListener;

public class LGDarkCommonRetryLayout extends CardView {

    public ImageView retryBtn;

    public LGDarkCommonRetryLayout(Context context) {
        this(context, null);
    }

    public LGDarkCommonRetryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LGDarkCommonRetryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getLayoutName() {
        return "lg_dark_common_retry_layout";
    }

    @Override
    public void initView() {
        super.initView();
        retryBtn = (ImageView) findViewByName("lg_common_retry_btn");
    }

    /**
     * Must be called after initView, since retryBtn is assigned only there. The handler is wrapped
     * in AntiShakeClickListener.
     */
    public void setRetryBtnListener(View.OnClickListener clickListener) {
        retryBtn.setOnClickListener(new AntiShakeClickListener(clickListener));
    }
}
