/*
 * A FrameLayout holding one full-size, centre-cropped cover image that onPlay hides.
 */
package sdk.shared.core.media.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The player's overlay: the cover shown until the video plays.
 */
public class VideoController extends FrameLayout {
    private final ImageView cover;

    public VideoController(Activity activity) {
        super(activity);
        cover = new ImageView(activity);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Match parent in both directions, so the cover spans the whole overlay.
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setThumbnail(Bitmap bitmap) {
        cover.setImageBitmap(bitmap);
    }

    public ImageView getCoverView() {
        return cover;
    }

    /** Playback started: the cover goes away. */
    public void onPlay() {
        // GONE rather than INVISIBLE, so the cover takes no layout space; nothing here shows it
        // again.
        cover.setVisibility(GONE);
    }
}
