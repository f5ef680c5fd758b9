/*
 * Clips drawing to a rounded rectangle of the view's size once setRadius gave a positive radius; a
 * radius of zero or less draws as a plain WebView.
 */
package com.ss.union.sdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView with rounded corners.
 */
public class CircleWebview extends WebView {
    private float radius;
    private final Path clip = new Path();

    public CircleWebview(Context context) {
        super(context);
    }

    public CircleWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // Redraws so that the new radius takes effect at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            clip.reset();
            // Offset by the scroll position because WebView's canvas is translated by its scroll,
            // so the clip stays on the visible area.
            clip.addRoundRect(new RectF(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight()),
                    radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
