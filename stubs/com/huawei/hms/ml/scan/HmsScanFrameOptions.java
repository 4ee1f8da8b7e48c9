/*
 * Stand-in for the phone maker's scan kit (com.huawei.hms scan), which no registry here serves: how ScanUtil.decode
 * reads a frame (photo mode tries harder; multi mode finds every code in the frame).
 */
package com.huawei.hms.ml.scan;

public class HmsScanFrameOptions {
    public final boolean parseResult;
    public final boolean photoMode;
    public final boolean multiMode;

    private HmsScanFrameOptions(Creator creator) {
        parseResult = creator.parseResult;
        photoMode = creator.photoMode;
        multiMode = creator.multiMode;
    }

    public static class Creator {
        private boolean parseResult;
        private boolean photoMode;
        private boolean multiMode;

        public Creator setParseResult(boolean parseResult) {
            this.parseResult = parseResult;
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public Creator setMultiMode(boolean multiMode) {
            this.multiMode = multiMode;
            return this;
        }

        public HmsScanFrameOptions create() {
            return new HmsScanFrameOptions(this);
        }
    }
}
