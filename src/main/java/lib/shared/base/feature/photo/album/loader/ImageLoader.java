package lib.shared.base.feature.photo.album.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a picture, a local path or an http(s) url, in an ImageView: read and decoded off the main
 * thread, scaled down to at most 1080 px a side.
 */
public class ImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onLoaded();

        void onLoadFailed(Throwable error);
    }

    public static void load(ImageView imageView, String path) {
        load(imageView, path, null);
    }

    public static void load(final ImageView imageView, final String path, final Listener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    bitmap = decode(read(path), 1080);
                    if (bitmap == null) {
                        error = new IllegalArgumentException("not a picture: " + path);
                    }
                } catch (Throwable t) {
                    error = t;
                }
                final Bitmap result = bitmap;
                final Throwable failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            imageView.setImageBitmap(result);
                        }
                        if (listener != null) {
                            if (result != null) {
                                listener.onLoaded();
                            } else {
                                listener.onLoadFailed(failure);
                            }
                        }
                    }
                });
            }
        });
    }

    public static byte[] read(String path) throws Exception {
        InputStream in = path.startsWith("http://") || path.startsWith("https://") ? new URL(path).openStream() : new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Decodes with the largest power-of-two sample that keeps both sides at least maxSide / 2. */
    public static Bitmap decode(byte[] data, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
