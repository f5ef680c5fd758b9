package vendor.union.sdk.login.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads of a game update announced to the player: the system downloads the registered URL
 * when the player asks.
 */
public class UpdateDownloadManager {
    private static final UpdateDownloadManager INSTANCE = new UpdateDownloadManager();
    private final Map<Long, DownloadModel> models = new HashMap<>();
    private final Map<Long, DownloadStatusChangeListener> listeners = new HashMap<>();

    public static UpdateDownloadManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity, long id, String url, String pkg, String name, String version,
                         DownloadStatusChangeListener listener) {
        DownloadModel model = new DownloadModel(id, url);
        models.put(id, model);
        listeners.put(id, listener);
        listener.onIdle();
    }

    /** Gets the registered downloads ready; they begin on performAction. */
    public void start(Activity activity, boolean autoInstall) {
    }

    public void unregister(long id) {
        models.remove(id);
        listeners.remove(id);
    }

    public void performAction(Activity activity, long id, long gameId, long adId, long noticeId, String scene, String extra) {
        DownloadModel model = models.get(id);
        if (model == null || activity == null) {
            return;
        }
        DownloadStatusChangeListener listener = listeners.get(id);
        if (listener != null) {
            listener.onDownloadStart(model, new DownloadController());
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.url)));
        } catch (Exception ignore) {
        }
    }
}
