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
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads an app package bound under an id, reporting its progress to the bound listener on the
 * main thread, then opens the installer for it.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Map<Long, DownloadModel> models = new HashMap<>();
    public final Map<Long, DownloadStatusChangeListener> listeners = new HashMap<>();
    public boolean enabled;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void bind(Activity activity, long id, String url, String extra, String appName, String version, DownloadStatusChangeListener listener) {
        DownloadModel model = new DownloadModel();
        model.id = id;
        model.url = url;
        model.name = appName;
        model.version = version;
        models.put(id, model);
        listeners.put(id, listener);
        if (listener != null) {
            listener.onIdle();
        }
    }

    public void setEnabled(Activity activity, boolean enabled) {
        this.enabled = enabled;
    }

    public void startDownload(final Activity activity, final long id, long extraId, long extValue, long extValue2, String logExtra, final String packageName) {
        final DownloadModel model = models.get(id);
        if (!enabled || model == null) {
            return;
        }
        final DownloadController controller = new DownloadController();
        final DownloadShortInfo info = new DownloadShortInfo();
        info.id = id;
        post(id, new Step() {
            @Override
            public void run(DownloadStatusChangeListener listener) {
                listener.onDownloadStart(model, controller);
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File root = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
                File file = new File(root, "upgrade/" + packageName + "-" + model.version + ".apk");
                file.getParentFile().mkdirs();
                info.fileName = file.getAbsolutePath();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(model.url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(15000);
                    if (connection.getResponseCode() >= 400) {
                        throw new IllegalStateException("HTTP " + connection.getResponseCode());
                    }
                    info.totalBytes = connection.getContentLengthLong();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[64 * 1024];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            info.currentBytes += n;
                            final int percent = info.totalBytes > 0 ? (int) (info.currentBytes * 100 / info.totalBytes) : 0;
                            post(id, new Step() {
                                @Override
                                public void run(DownloadStatusChangeListener listener) {
                                    listener.onDownloadActive(info, percent);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    post(id, new Step() {
                        @Override
                        public void run(DownloadStatusChangeListener listener) {
                            listener.onDownloadFailed(info);
                        }
                    });
                    return;
                }
                final File apk = file;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadStatusChangeListener listener = listeners.get(id);
                        if (listener != null) {
                            listener.onDownloadFinished(info);
                        }
                        if (controller.installAfterDownload) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(FileProvider.getUriForFile(activity, "com.prilarel.hamster.fileprovider", apk), "application/vnd.android.package-archive");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            } catch (Exception ignored) {
                                // the file cannot be shared, or no installer on this device
                            }
                        }
                    }
                });
            }
        });
    }

    interface Step {
        void run(DownloadStatusChangeListener listener);
    }

    private void post(final long id, final Step step) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                DownloadStatusChangeListener listener = listeners.get(id);
                if (listener != null) {
                    step.run(listener);
                }
            }
        });
    }
}
