/*
 * A dark no-network panel, built from the layout named by getLayoutName, whose retry button is
 * found in initView and given a click handler by setRetryClickListener.
 */
package com.ss.union.sdk.common.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ss.union.sdk.feedback.view.CardView;

import union.sdk.core.common.click.AntiShakeClickListener;

public class LGDarkCommonNetWorkLayout extends CardView {
    public TextView retryButton;

    public LGDarkCommonNetWorkLayout(Context context) {
        this(context, null);
    }

    public LGDarkCommonNetWorkLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LGDarkCommonNetWorkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getLayoutName() {
        return "lg_dark_common_no_network";
    }

    /**
     * Requires initView to have assigned retryButton first. The handler is wrapped in
     * AntiShakeClickListener before being set.
     */
    public void setRetryClickListener(View.OnClickListener clickListener) {
        retryButton.setOnClickListener(new AntiShakeClickListener(clickListener));
    }

    @Override
    public void initView() {
        super.initView();
        // The view with this name in the layout must be a TextView for this cast to succeed.
        retryButton = (TextView) findViewByName("lg_dark_common_no_network_retry");
    }
}
