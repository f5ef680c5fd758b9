/*
 * Keeps one Entry per download id in a map guarded by synchronizing on the map. Registration fills
 * in or refreshes an entry. startDownload marks the entry running, then copies the URL into a file
 * on a new thread. Every listener call goes through dispatch, which posts to the main looper and
 * looks up the entry's listener when it runs. So if a listener is swapped or removed after the
 * post, the new listener gets the call, or nobody does. Nothing reaches a listener unless attach
 * was last called with true. After a full copy, the installer opens on the main thread.
 */
package lg.sdk.internal.base.impl.common.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads registered files (the upgrade APK) into the app's files dir on a worker thread and
 * tells each download's listener, on the main thread, while listeners are attached; a finished APK
 * opens the package installer.
 */
public class DownloadManager {
    /**
     * One shared instance, so every caller sees the same downloads map and attached flag.
     */
    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Keyed by the caller's download id. Lookups, inserts and the running flag are changed while
     * holding this map's lock.
     */
    private final Map<Long, Entry> downloads = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * volatile, so a change made by attach on any thread is seen by the runnables that dispatch
     * posts to the main thread.
     */
    private volatile boolean attached;

    private static class Entry {
        String url;
        String fileName;
        DownloadStatusChangeListener listener;
        /**
         * True from startDownload until its worker thread ends, whether it succeeds or fails.
         * While true, it blocks a second start and stops registerDownload from replacing the
         * entry.
         */
        boolean running;
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void registerDownload(Activity activity, long id, String url, String packageName, String appName,
                                 String version, DownloadStatusChangeListener listener) {
        synchronized (downloads) {
            // A running download keeps going and reports to the new listener.
            Entry entry = downloads.get(id);
            // An idle or unknown id gets a fresh Entry, which drops any old listener. A running id
            // keeps its Entry, so the worker thread and the new listener share it.
            if (entry == null || !entry.running) {
                entry = new Entry();
                downloads.put(id, entry);
            }
            entry.url = url;
            // For example, appName Game and version 1.2 give the file name Game_1.2.apk.
            entry.fileName = appName + "_" + version + ".apk";
            entry.listener = listener;
        }
        if (listener != null) {
            // onIdle is called directly on the caller's thread, not through dispatch, so it fires
            // even when not attached.
            listener.onIdle();
        }
    }

    public void bind(Activity activity, long id, String url, String packageName, String appName, String version,
                     DownloadStatusChangeListener listener) {
        // bind and register both pass straight to registerDownload with the same arguments.
        registerDownload(activity, id, url, packageName, appName, version, listener);
    }

    public void register(Activity activity, long id, String url, String packageName, String appName, String version,
                         DownloadStatusChangeListener listener) {
        registerDownload(activity, id, url, packageName, appName, version, listener);
    }

    /** Stops telling the download's listener; a running download still completes. */
    public void unregister(long id) {
        synchronized (downloads) {
            Entry entry = downloads.get(id);
            if (entry != null) {
                // Only the listener is removed. The Entry stays, so registering the same id while
                // it runs picks up that Entry again.
                entry.listener = null;
            }
        }
    }

    public void start(Activity activity, boolean enabled) {
        attach(activity, enabled);
    }

    public void setEnabled(Activity activity, boolean enabled) {
        attach(activity, enabled);
    }

    public void attach(Activity activity, boolean enabled) {
        // The activity is not kept; only the flag is stored. start, setEnabled and attach all end
        // here.
        attached = enabled;
    }

    /**
     * Starts the download registered under id unless it is already running.
     */
    public void startDownload(final Activity activity, final long id, long extraId, long extValue, long extraValue,
                              String logExtra, String packageName) {
        final Entry entry;
        synchronized (downloads) {
            entry = downloads.get(id);
            // Returns with no report to any listener when the id is unregistered, already running,
            // or the activity is null.
            if (entry == null || entry.running || activity == null) {
                return;
            }
            // Set under the same lock as the check above, so two concurrent calls cannot both
            // start a thread for one id.
            entry.running = true;
        }
        // The file goes in the activity's files directory, under the name built at registration.
        final File target = new File(activity.getFilesDir(), entry.fileName);
        final DownloadShortInfo info = new DownloadShortInfo();
        info.id = id;
        // Posted before the thread starts, so onDownloadStart reaches the main thread ahead of
        // every progress post.
        dispatch(id, new Callback() {
            public void call(DownloadStatusChangeListener listener) {
                listener.onDownloadStart(new DownloadModel(id, entry.url), new DownloadController());
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    URLConnection connection = new URL(entry.url).openConnection();
                    // getContentLengthLong gives -1 when the length is unknown, and the percent
                    // step below turns that into 0.
                    info.totalBytes = connection.getContentLengthLong();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[64 * 1024];
                        // Loops until read returns -1 at end of stream, adding each chunk's size
                        // to currentBytes.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            info.currentBytes += n;
                            // Computed in long, then narrowed to int. For example, 3,000,000 of
                            // 12,000,000 bytes gives 25, and an unknown length always gives 0. One
                            // progress post goes out per chunk.
                            final int percent = info.totalBytes > 0 ? (int) (info.currentBytes * 100 / info.totalBytes) : 0;
                            dispatch(id, new Callback() {
                                public void call(DownloadStatusChangeListener listener) {
                                    listener.onDownloadActive(info, percent);
                                }
                            });
                        }
                    }
                    ok = true;
                } catch (Exception e) {
                    // Any failure while connecting, reading or writing deletes the partial file,
                    // then falls through to report failure.
                    target.delete();
                }
                // Cleared under the lock before the result is posted, so a restart from the
                // listener's callback is not blocked.
                synchronized (downloads) {
                    entry.running = false;
                }
                // Copied to a final local because the anonymous class below can read only
                // effectively final variables, and ok is reassigned.
                final boolean finished = ok;
                dispatch(id, new Callback() {
                    public void call(DownloadStatusChangeListener listener) {
                        if (finished) {
                            listener.onDownloadFinished(info);
                        } else {
                            listener.onDownloadFailed(info);
                        }
                    }
                });
                // The installer opens only after a full copy, and it opens whether or not a
                // listener is attached.
                if (finished) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            install(activity, target);
                        }
                    });
                }
            }
        }, "lg-download-" + id).start();
    }

    public void performAction(Activity activity, long id, long extraId, long extValue, long extraValue,
                              String logExtra, String packageName) {
        startDownload(activity, id, extraId, extValue, extraValue, logExtra, packageName);
    }

    /** Opens the package installer on the APK through the app's FileProvider. */
    private static void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider the app declares; otherwise getUriForFile
        // throws.
        intent.setDataAndType(FileProvider.getUriForFile(activity, "com.prilarel.hamster.fileprovider", apk),
                "application/vnd.android.package-archive");
        // Grants the installer read access to the content URI, which it could not open without it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    private interface Callback {
        void call(DownloadStatusChangeListener listener);
    }

    /**
     * Runs on the main thread for the listener registered under id at that time.
     */
    private void dispatch(final long id, final Callback callback) {
        // Posting keeps every listener call on the main thread, in the order the calls were
        // posted.
        main.post(new Runnable() {
            @Override
            public void run() {
                Entry entry;
                synchronized (downloads) {
                    entry = downloads.get(id);
                }
                // All three checks happen when the runnable executes, so an unregister or a detach
                // after posting drops the call.
                if (attached && entry != null && entry.listener != null) {
                    callback.call(entry.listener);
                }
            }
        });
    }
}
