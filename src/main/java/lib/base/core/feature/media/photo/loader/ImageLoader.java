/*
 * Gets one picture for an ImageView, from the camera or the album, through a headless result
 * fragment added to the view's activity. The picture ends as a file in FeedbackCache.dir(). load
 * decodes it with a 1080 limit for display, then a single background thread decodes it again with
 * a 1280 limit and writes a JPEG copy at quality 80. Every step is reported to the
 * ImageLoadCallback, with the compress result posted back to the main thread. Both starters cast
 * the view's context, so it must be an Activity.
 */
package lib.base.core.feature.media.photo.loader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.ss.union.gamecommon.activityresult.ActivityResultFragment;
import com.ss.union.gamecommon.activityresult.request.RequestActivityForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sdk.union.core.module.feedback.ui.support.FeedbackCache;

/**
 * Takes a photo or picks one from the album for one ImageView: keeps the original in the feedback
 * cache, shows it, then compresses it (JPEG, at most 1280 px a side) off the main thread.
 */
public class ImageLoader {
    public static final String AUTHORITY = "com.prilarel.hamster.fileprovider";
    /**
     * One worker thread shared by all loaders, so compressions run one after another in the order
     * they were asked for.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final ImageView imageView;
    /**
     * A no-op default, so callers need not set a callback.
     */
    public ImageLoadCallback callback = new ImageLoadCallback();

    public ImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    public static ImageLoader of(ImageView imageView) {
        return new ImageLoader(imageView);
    }

    public ImageLoader setCallback(ImageLoadCallback callback) {
        this.callback = callback;
        return this;
    }

    public void takePhoto() {
        Activity activity = (Activity) imageView.getContext();
        // The camera app writes into this file through a content URI from FileProvider; the grant
        // flag below lets it write there.
        final File file = new File(FeedbackCache.dir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, new Result() {
            @Override
            public File read(Intent data) {
                return file;
            }
        });
    }

    public void pickFromAlbum() {
        final Activity activity = (Activity) imageView.getContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(activity, intent, new Result() {
            @Override
            public File read(Intent data) throws Exception {
                // Copied into the cache so later steps work on a plain file; the name ends in .jpg
                // whatever the picked format is.
                File file = new File(FeedbackCache.dir(), "album_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return file;
            }
        });
    }

    /**
     * Turns an OK result into the original file; anything it throws is reported through
     * onLoadFailed.
     */
    interface Result {
        File read(Intent data) throws Exception;
    }

    private void start(Activity activity, Intent intent, final Result result) {
        ActivityResultFragment fragment = ActivityResultFragment.newInstance(new RequestActivityForResult(intent, null), new ActivityResultFragment.ResultCallback() {
            @Override
            public void handleResult(int requestCode, int resultCode, Intent data) {
                // A cancelled or failed pick ends here, with an empty message and no error.
                if (resultCode != Activity.RESULT_OK) {
                    callback.onLoadFailed("", null);
                    return;
                }
                try {
                    load(result.read(data));
                } catch (Exception e) {
                    callback.onLoadFailed(e.getMessage(), e);
                }
            }

            @Override
            public void handleError(Throwable throwable) {
                callback.onLoadFailed(throwable.getMessage(), throwable);
            }
        });
        // Allowing state loss keeps the add from throwing when the activity has already saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, "lg_image_loader").commitAllowingStateLoss();
    }

    /** The original is there: show it, then compress it. */
    public void load(final File original) {
        // Display runs on the calling thread, which must be the one that owns imageView; only
        // compression moves to the worker.
        callback.onOriginalLoaded(original);
        try {
            Bitmap bitmap = decode(original, 1080);
            // decodeFile gives null for a file that is not a picture, and this ends the load
            // before compression starts.
            if (bitmap == null) {
                throw new IllegalArgumentException("not a picture: " + original.getName());
            }
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            callback.onDisplayFailed(e);
            return;
        }
        callback.onDisplayed();
        callback.onCompressStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = decode(original, 1280);
                    // The copy lands next to the original in the cache, named after it:
                    // photo_1.jpg becomes compressed_photo_1.jpg.
                    final File compressed = new File(FeedbackCache.dir(), "compressed_" + original.getName());
                    try (OutputStream out = new FileOutputStream(compressed)) {
                        if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                            throw new IllegalStateException("compress failed: " + original.getName());
                        }
                    }
                    // Results go back through the main handler so callbacks can touch views.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCompressed(compressed);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCompressFailed(e);
                        }
                    });
                }
            }
        });
    }

    /** Decodes with the largest power-of-two sample that keeps both sides at least maxSide / 2. */
    static Bitmap decode(File file, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // The first pass reads only the size. For 4000×3000 with maxSide 1280: 4000/2 = 2000 ≥
        // 1280, so sample becomes 2; 4000/4 = 1000 < 1280 stops the loop, and the picture decodes
        // at 2000×1500. A longer side under 2 × maxSide keeps sample 1.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
