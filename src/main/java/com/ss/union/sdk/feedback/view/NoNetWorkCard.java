/*
 * Card that inflates a no-network layout, exposes its retry button to callers, and shows a
 * network-error toast each time it becomes visible except the first.
 */
package com.ss.union.sdk.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.union.core.common.util.ResourceHelper;
import sdk.union.core.module.common.widget.ToastHelper;

@Keep
public class NoNetWorkCard extends CardView {
    public NoNetWorkCard(@NonNull Context context) {
        this(context, null);
    }

    public NoNetWorkCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNetWorkCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getLayoutName() {
        return "lg_common_no_network";
    }

    public View mBtnRetry;
    /**
     * showToast gates the toast entirely; isFirstToast suppresses it for the first visible call
     * and is only cleared while showToast is true.
     */
    public boolean showToast = true;
    public boolean isFirstToast = true;

    @Override
    public void initView() {
        super.initView();
        mBtnRetry = findViewById(ResourceHelper.getInstance().getId("id", "lg_tv_retry"));
    }

    /**
     * Only valid after initView has bound mBtnRetry; the listener is wrapped by antiShake before
     * being set.
     */
    public void listenRetryClick(View.OnClickListener onClickListener) {
        mBtnRetry.setOnClickListener(antiShake(onClickListener));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Example: the first VISIBLE call shows no toast, the second and later ones do, and GONE
        // or INVISIBLE calls change neither flag.
        if (visibility == View.VISIBLE && showToast) {
            if (!isFirstToast) {
                toastNetworkError();
            }
            isFirstToast = false;
        }
    }

    private void toastNetworkError() {
        ToastHelper.getInstance().showToast("lg_common_toast_network_error");
    }
}
