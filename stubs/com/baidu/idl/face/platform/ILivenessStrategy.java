package com.baidu.idl.face.platform;

import android.graphics.Rect;

import java.util.List;

/**
 * Stand-in for Baidu's face platform SDK (not served here): the liveness check fed with preview
 * frames.
 */
public interface ILivenessStrategy {
    void setPreviewDegree(int degree);

    void setLivenessStrategySoundEnable(boolean enable);

    void setLivenessStrategyConfig(List<LivenessTypeEnum> livenessList, Rect previewRect, Rect detectRect,
                                   ILivenessStrategyCallback callback);

    void livenessStrategy(byte[] imageData);

    void reset();
}
