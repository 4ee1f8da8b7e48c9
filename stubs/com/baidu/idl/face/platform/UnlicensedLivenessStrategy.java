package com.baidu.idl.face.platform;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;

import java.util.List;

/**
 * Stand-in part of Baidu's face platform SDK (not served here): the liveness check without a
 * licence. It finds no face in any frame, and once frames have come for TIMEOUT_MILLIS it reports
 * the timeout, then stays silent until reset.
 */
class UnlicensedLivenessStrategy implements ILivenessStrategy {
    static final long TIMEOUT_MILLIS = 15 * 1000;
    private final Context context;
    private ILivenessStrategyCallback callback;
    private long firstFrameTime = -1;
    private boolean timedOut;

    UnlicensedLivenessStrategy(Context context) {
        this.context = context;
    }

    @Override
    public void setPreviewDegree(int degree) {
    }

    @Override
    public void setLivenessStrategySoundEnable(boolean enable) {
    }

    @Override
    public void setLivenessStrategyConfig(List<LivenessTypeEnum> livenessList, Rect previewRect, Rect detectRect,
                                          ILivenessStrategyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void livenessStrategy(byte[] imageData) {
        if (callback == null || timedOut) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (firstFrameTime < 0) {
            firstFrameTime = now;
        }
        FaceStatusNewEnum status = FaceStatusNewEnum.DetectRemindCodeNoFaceDetected;
        if (now - firstFrameTime >= TIMEOUT_MILLIS) {
            timedOut = true;
            status = FaceStatusNewEnum.DetectRemindCodeTimeout;
        }
        callback.onLivenessCompletion(status, tip(status), null, null, 0);
    }

    @Override
    public void reset() {
        firstFrameTime = -1;
        timedOut = false;
    }

    private String tip(FaceStatusNewEnum status) {
        int id = FaceEnvironment.getTipsId(status);
        return id == 0 || context == null ? "" : context.getString(id);
    }
}
