/*
 * Store of self-check parameters: list them all, look one up by key, or add one with its default
 * value.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.in;

import java.util.List;

import app.detection.model.DetectionParam;

public interface ILGDetectionParams {
    List<DetectionParam> getAllParams();

    DetectionParam getParameterByKey(String paramKey);

    void insertParams(String param, String defaultValue);
}
