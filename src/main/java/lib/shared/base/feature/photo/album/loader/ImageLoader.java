/*
 * Glide.with(imageView) ties the load to the view's host lifecycle, and into() replaces any
 * earlier load on that view.
 */
package lib.shared.base.feature.photo.album.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows a picture, a local path or an http(s) url, in an ImageView through Glide.
 */
public class ImageLoader {

    public static void load(ImageView imageView, String path) {
        Glide.with(imageView).load(path).into(imageView);
    }
}
