/*
 * Adds nothing of its own: each of the three constructors passes straight to makeramen's
 * RoundedImageView, so layouts can use this class name and get that view's behaviour.
 */
package com.ss.union.gamecommon.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The SDK's name for makeramen's RoundedImageView.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
