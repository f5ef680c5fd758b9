/*
 * Reads a video's frame at MINI_KIND size into a public field, which is null when the frame cannot
 * be read.
 */
package sdk.shared.core.media.file.thumb;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * The first frame of a video file.
 */
public class ThumbnailLoader {
    public Bitmap bitmap;

    public static ThumbnailLoader load(String path) {
        ThumbnailLoader result = new ThumbnailLoader();
        result.bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        return result;
    }
}
