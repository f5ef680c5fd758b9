/*
 * Start-up task that reads the AppLog device id and records two self-check entries. It passes the
 * id to the game's optional callback and then moves the chain on.
 */
package internal.sdk.union.game.impl.core.startup.task;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;

import internal.sdk.union.game.impl.common.util.chain.TaskChain;

/**
 * Analytics: the AppLog device id; the self-check records the analytics start and whether a
 * device id came back, and the game's callback gets the id.
 */
public class AppLogInitTask extends TaskChain.Task {
    private final LGRequestAppLogCallback callback;

    public AppLogInitTask(LGRequestAppLogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run(TaskChain chain) {
        String did = AppLog.getDid();
        // The analytics start entry always passes.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.INIT, "初始化深度转化SDK",
                LGDetectionConstant.DetectionState.PASS);
        // An empty or null device id makes this entry fail, but the chain still continues.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.APP_LOG, "深度转化返回did，检测未通过",
                TextUtils.isEmpty(did) ? LGDetectionConstant.DetectionState.FAIL : LGDetectionConstant.DetectionState.PASS);
        if (callback != null) {
            // The id is handed over even when it is null or empty.
            callback.onAppLogReady(did);
        }
        chain.next();
    }
}
