/*
 * Entry point of the self-check: detection records one check's type, message and pass or fail
 * state, and generateDetectionReport hands the report to the callback.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.in;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

import app.detection.callback.ReportCallback;
import app.detection.model.DetectionReport;

public interface ILGDetection {
    void detection(LGDetectionConstant.DetectionType type, String msg, LGDetectionConstant.DetectionState state);

    void generateDetectionReport(ReportCallback<DetectionReport> callback);
}
