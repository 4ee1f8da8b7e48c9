package com.brinorix.android.face_detector;

import android.graphics.Bitmap;

/**
 * 人脸采集结果：成功时带最佳人脸图片，失败时图片为空
 */
public interface FaceCollectCallback {
    void onFinish(boolean ok, String msg, Bitmap bitmap);
}
