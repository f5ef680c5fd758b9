/*
 * Turns any Drawable into a Bitmap, and builds a scaled drawable with rounded corners from a
 * Bitmap.
 */
package sdk.shared.core.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public class ImageUtils {
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable's bitmap is returned with no drawing. The drawable must not be
            // null, since its size is read below.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1, so a
        // ColorDrawable, for example, becomes a 1x1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable createRoundedDrawable(Context context, Bitmap bitmap, int width, int height, int radius) {
        // Scales to the exact width and height first, with filtering, so the corner radius applies
        // to the final size.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), scaled);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
