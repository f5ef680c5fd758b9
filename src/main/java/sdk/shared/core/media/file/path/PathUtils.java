/*
 * Builds one fixed file path in the app's cache for the video about to be shared.
 */
package sdk.shared.core.media.file.path;

import android.content.Context;

import java.io.File;

import app.util.AppContextHolder;

/**
 * Where a video is copied before it is shared.
 */
public class PathUtils {
    public static String getTempPath() {
        Context context = AppContextHolder.getContext();
        // The external cache can be null, for example when no shared storage is mounted, so the
        // internal cache is used instead.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The name is fixed, so each new copy replaces the last one.
        return new File(dir, "lg_share_video.mp4").getAbsolutePath();
    }
}
