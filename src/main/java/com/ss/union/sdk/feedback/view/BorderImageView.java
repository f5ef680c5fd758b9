/*
 * Keeps an image view's grey rounded border tied to its content. Every overridden background
 * setter removes the border before applying the background. Every overridden image setter restores
 * the border before applying the image. As a result, a slot that shows the add background has no
 * outline, and one that shows a photo has a grey 0.5 dp outline with 6 dp corners.
 */
package com.ss.union.sdk.feedback.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import com.ss.union.gamecommon.roundedimageview.RoundedImageView;

import sdk.union.core.base.ui.config.density.DensityUtils;

@Keep
public class BorderImageView extends RoundedImageView {

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setBackground(Drawable background) {
        hideBorder();
        super.setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        hideBorder();
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        hideBorder();
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        hideBorder();
        super.setBackgroundResource(resid);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        showBorder();
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        showBorder();
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        showBorder();
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        showBorder();
        super.setImageURI(uri);
    }


    public void showBorder() {
        // Calls super directly because this class's own setBackgroundDrawable would run hideBorder
        // and undo the border being set.
        super.setBackgroundDrawable(null);
        this.setBorderColor(Color.parseColor("#D4D4D4"));
        this.setBorderWidth((float) DensityUtils.dp2px(getContext(), 0.5f));
        this.setCornerRadius(DensityUtils.dp2px(getContext(), 6));
        super.mutateBackground(true);
    }

    public void hideBorder() {
        // Zero width and zero radius return the view to a square, unbordered look.
        this.setBorderWidth(0f);
        this.setCornerRadius(0);
    }
}
