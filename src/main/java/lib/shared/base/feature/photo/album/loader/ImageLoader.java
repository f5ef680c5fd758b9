package lib.shared.base.feature.photo.album.loader;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Shows a picture, a local path or an http(s) url, in an ImageView through Glide.
 */
public class ImageLoader {

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static void load(ImageView imageView, String path) {
        Glide.with(imageView).load(path).into(imageView);
    }
}
