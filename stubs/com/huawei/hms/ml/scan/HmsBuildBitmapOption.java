/*
 * Stand-in for the phone maker's scan kit (com.huawei.hms scan), which no registry here serves: colours and error
 * correction of the code images that ScanUtil.buildBitmap draws.
 */
package com.huawei.hms.ml.scan;

import android.graphics.Color;

public class HmsBuildBitmapOption {
    public enum ErrorCorrectionLevel {
        L, M, Q, H
    }

    public final int backgroundColor;
    public final int color;
    public final ErrorCorrectionLevel errorCorrection;

    private HmsBuildBitmapOption(Creator creator) {
        backgroundColor = creator.backgroundColor;
        color = creator.color;
        errorCorrection = creator.errorCorrection;
    }

    public static class Creator {
        private int backgroundColor = Color.WHITE;
        private int color = Color.BLACK;
        private ErrorCorrectionLevel errorCorrection = ErrorCorrectionLevel.L;

        public Creator setBitmapBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Creator setBitmapColor(int color) {
            this.color = color;
            return this;
        }

        public Creator setQRErrorCorrection(ErrorCorrectionLevel errorCorrection) {
            this.errorCorrection = errorCorrection;
            return this;
        }

        public HmsBuildBitmapOption create() {
            return new HmsBuildBitmapOption(this);
        }
    }
}
