package com.baidu.idl.face.platform;

import com.baidu.idl.face.platform.model.FaceExtInfo;

/**
 * Stand-in for Baidu's face platform SDK (not served here): what the liveness screen shows for
 * the strategy.
 */
public interface ILivenessViewCallback {
    void setCurrentLiveType(LivenessTypeEnum livenessTypeEnum);

    void viewReset();

    void animStop();

    void setFaceInfo(FaceExtInfo faceExtInfo);
}
