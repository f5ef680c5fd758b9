/*
 * Forwards the self-check pages to LGDetectionManager. requestDetection asks its detection API for
 * a report, which is delivered through the callback. getParams lists all params held by its params
 * API. getManager and getInstance return the same single instance.
 */
package lib.union.core.feature.debug.detection;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;

import java.util.List;

import app.detection.callback.ReportCallback;
import app.detection.model.DetectionParam;
import app.detection.model.DetectionReport;

/**
 * What the self-check pages ask of the detection engine: a report, and the SDK params it holds.
 */
public class DetectionManager {
    private static final DetectionManager INSTANCE = new DetectionManager();

    public static DetectionManager getManager() {
        return INSTANCE;
    }

    public static DetectionManager getInstance() {
        return INSTANCE;
    }

    public void requestDetection(ReportCallback<DetectionReport> callback) {
        LGDetectionManager.getDetectionApi().generateDetectionReport(callback);
    }

    public List<DetectionParam> getParams() {
        return LGDetectionManager.getDetectionParamsApi().getAllParams();
    }
}
