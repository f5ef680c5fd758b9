/*
 * Hands out the detection interfaces by returning the DetectionImpl and DetectionParamsImpl
 * singletons, so callers depend only on ILGDetection and ILGDetectionParams.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.in.ILGDetection;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.in.ILGDetectionParams;

import app.detection.impl.DetectionImpl;
import app.detection.impl.DetectionParamsImpl;

public class LGDetectionManager {

    public static ILGDetection getDetectionApi() {
        return DetectionImpl.getInstance();
    }

    public static ILGDetectionParams getDetectionParamsApi() {
        return DetectionParamsImpl.getInstance();
    }
}
