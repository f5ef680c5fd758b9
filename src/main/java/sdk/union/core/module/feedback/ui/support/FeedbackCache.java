package sdk.union.core.module.feedback.ui.support;

import java.io.File;

import app.util.AppContextHolder;

/**
 * Pictures the feedback pages took or compressed live in one cache folder, emptied when the form
 * closes.
 */
public class FeedbackCache {

    public static File dir() {
        // The external cache is what the FileProvider shares, so the camera can write into it.
        File root = AppContextHolder.getContext().getExternalCacheDir();
        File dir = new File(root != null ? root : AppContextHolder.getContext().getCacheDir(), "lg_feedback");
        dir.mkdirs();
        return dir;
    }

    public static void clear() {
        File[] files = dir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
