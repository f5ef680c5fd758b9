/*
 * Provides a FrameLayout that hosts a banner ad, applies a stored left and top margin whenever
 * layout params are set, and tells a one-shot listener when its last child is removed. The margin
 * is written only inside setLayoutParams, so setMargin must be called before the params are
 * assigned.
 */
package com.ss.union.sdk.ad_mediation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Banner 广告容器
 */
public class BannerContainerView extends FrameLayout {

	public interface OnChildRemovedListener {
		void onChildRemoved();
	}

	public OnChildRemovedListener onChildRemovedListener;
	// 广告左、上边距值，默认0
	public int mX;
	public int mY;

	public BannerContainerView(@NonNull Context context) {
		super(context);
	}

	public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onViewRemoved(View child) {
		super.onViewRemoved(child);
		// Fires only once the container has become empty, and then clears the listener so that
		// later removals do not call it again.
		if (getChildCount() <= 0 && null != onChildRemovedListener) {
			onChildRemovedListener.onChildRemoved();
			onChildRemovedListener = null;
		}
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		// When both offsets are 0 or the params carry no margins, the params keep whatever margins
		// they already had.
		if ((mX != 0 || mY != 0) && params instanceof MarginLayoutParams) {
			MarginLayoutParams layoutParams = (MarginLayoutParams) params;
			layoutParams.topMargin = mY;
			layoutParams.leftMargin = mX;
		}
		super.setLayoutParams(params);
	}

	public BannerContainerView setMargin(int x, int y) {
		mX = x;
		mY = y;
		return this;
	}

	public BannerContainerView setOnChildRemovedListener(OnChildRemovedListener listener) {
		onChildRemovedListener = listener;
		return this;
	}
}
