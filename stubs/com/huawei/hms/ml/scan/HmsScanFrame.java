/*
 * Stand-in for the phone maker's scan kit (com.huawei.hms scan), which no registry here serves: a camera frame to decode.
 */
package com.huawei.hms.ml.scan;

import android.graphics.YuvImage;

public class HmsScanFrame {
    private final YuvImage yuvImage;

    public HmsScanFrame(YuvImage yuvImage) {
        this.yuvImage = yuvImage;
    }

    public YuvImage getYuvImage() {
        return yuvImage;
    }
}
