package sdk.union.game.lib.main.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import sdk.shared.core.common.utils.ImageUtils;

public class ImageUtil extends ImageUtils {
    public static Drawable roundCorners(Context context, Bitmap bitmap, int width, int height, int radius) {
        return createRoundedDrawable(context, bitmap, width, height, radius);
    }
}
