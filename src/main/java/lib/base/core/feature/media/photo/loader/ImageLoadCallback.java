/*
 * Empty hooks that ImageLoader calls in a fixed order: the original, then displayed or display
 * failed, then compress start followed by compressed or compress failed.
 */
package lib.base.core.feature.media.photo.loader;

import java.io.File;

/**
 * Steps of one picture through ImageLoader; override the ones of interest.
 */
public class ImageLoadCallback {
    /** The picture was taken or picked, kept as file. */
    public void onOriginalLoaded(File file) {
    }

    public void onDisplayed() {
    }

    public void onCompressStart() {
    }

    /**
     * Called on the main thread with the JPEG copy.
     */
    public void onCompressed(File file) {
    }

    public void onCompressFailed(Throwable error) {
    }

    public void onDisplayFailed(Throwable error) {
    }

    /** No picture came; an empty message when the user cancelled. */
    public void onLoadFailed(String message, Throwable error) {
    }
}
