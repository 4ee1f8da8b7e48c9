/*
 * Holds optional camera settings in which each field is null when unset. Getters turn null into 0
 * or false, and isConfigOrientation tells an unset orientation from an explicit 0. There are no
 * setters: instances come from Builder.build, reached through create or copy. merge lays the
 * non-null fields of another set over a copy of this one. equals and hashCode cover all eight
 * fields including whether each is null.
 */
package com.brinorix.android.camera.param;

import java.util.Arrays;

public class CameraParams {
    private Integer width;
    private Integer height;
    private Integer fps;
    private Integer zoom;
    private Boolean flip;
    private Integer orientation;
    private FocusMode focusMode;
    private FlashMode flashMode;

    private CameraParams() {
    }

    @Override
    public String toString() {
        return "CameraParams{" +
                "width=" + width +
                ", height=" + height +
                ", fps=" + fps +
                ", zoom=" + zoom +
                ", flip=" + flip +
                ", orientation=" + orientation +
                ", focusMode=" + focusMode +
                ", flashMode=" + flashMode +
                '}';
    }

    public static Builder create() {
        return new Builder();
    }

    /**
     * Null becomes 0, so an unset width and an explicit 0 look the same here; the other numeric
     * getters behave alike.
     */
    public int getWidth() {
        return this.width != null ? width : 0;
    }

    public int getHeight() {
        return this.height != null ? height : 0;
    }

    public int getFps() {
        return this.fps != null ? fps : 0;
    }

    public int getZoom() {
        return this.zoom != null ? zoom : 0;
    }

    public boolean getFlip() {
        return this.flip != null ? flip : false;
    }

    public int getOrientation() {
        return this.orientation != null ? orientation : 0;
    }

    public boolean isConfigOrientation() {
        return orientation != null;
    }

    public FocusMode getFocusMode() {
        return focusMode;
    }

    public FlashMode getFlashMode() {
        return flashMode;
    }

    @Override
    public boolean equals(Object obj) {
        // Also false for null, since instanceof fails.
        if (!(obj instanceof CameraParams)) {
            return false;
        }
        CameraParams other = (CameraParams) obj;
        // Null matches only null, so width null against width 0 is unequal.
        return isSame(this.fps, other.fps)
                && isSame(this.width, other.width)
                && isSame(this.height, other.height)
                && isSame(this.zoom, other.zoom)
                && isSame(this.flip, other.flip)
                && isSame(this.orientation, other.orientation)
                && isSame(this.focusMode, other.focusMode)
                && isSame(this.flashMode, other.flashMode);
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal sets hash alike. Arrays.hashCode accepts
        // null elements.
        return Arrays.hashCode(new Object[]{fps, width, height, zoom, flip, orientation,
                focusMode, flashMode});
    }

    private boolean isSame(Object o1, Object o2) {
        if (o1 == null && o2 == null) {
            return true;
        } else if (o1 == null) {
            return false;
        } else {
            return o1.equals(o2);
        }
    }

    /**
     * The argument wins field by field where it is non-null, and neither input is changed. For
     * example, {width 640, fps 30} merged with {width 1280} gives {width 1280, fps 30}. A null
     * argument returns this same object, not a copy.
     */
    public CameraParams merge(CameraParams cameraParams) {
        if (cameraParams == null) {
            return this;
        } else {
            Builder builder = new Builder(this);
            if (cameraParams.width != null) {
                builder.width(cameraParams.width);
            }
            if (cameraParams.height != null) {
                builder.height(cameraParams.height);
            }
            if (cameraParams.fps != null) {
                builder.fps(cameraParams.fps);
            }
            if (cameraParams.zoom != null) {
                builder.zoom(cameraParams.zoom);
            }
            if (cameraParams.flip != null) {
                builder.flip(cameraParams.flip);
            }
            if (cameraParams.orientation != null) {
                builder.orientation(cameraParams.orientation);
            }
            if (cameraParams.focusMode != null) {
                builder.focusMode(cameraParams.focusMode);
            }
            if (cameraParams.flashMode != null) {
                builder.flashMode(cameraParams.flashMode);
            }
            return builder.build();
        }
    }

    public Builder copy() {
        return new Builder(this);
    }

    public static class Builder {
        private Integer width;
        private Integer height;
        private Integer fps;
        private Integer zoom;
        private Boolean flip;
        private Integer orientation;
        private FocusMode focusMode;
        private FlashMode flashMode;

        /**
         * Copies all eight fields, including nulls; copy and merge start from here.
         */
        private Builder(CameraParams builder) {
            this.width = builder.width;
            this.height = builder.height;
            this.fps = builder.fps;
            this.zoom = builder.zoom;
            this.flip = builder.flip;
            this.orientation = builder.orientation;
            this.focusMode = builder.focusMode;
            this.flashMode = builder.flashMode;
        }


        public Builder() {
        }

        /**
         * Values are boxed and stored without any range check.
         */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder fps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder zoom(int zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder flip(boolean flip) {
            this.flip = flip;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder focusMode(FocusMode focusMode) {
            this.focusMode = focusMode;
            return this;
        }

        public Builder flashMode(FlashMode flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        /**
         * Each call makes a new object, so editing the builder afterwards leaves earlier results
         * unchanged.
         */
        public CameraParams build() {
            CameraParams cameraParams = new CameraParams();

            cameraParams.width = this.width;
            cameraParams.height = this.height;
            cameraParams.fps = this.fps;
            cameraParams.zoom = this.zoom;
            cameraParams.flip = this.flip;
            cameraParams.orientation = this.orientation;
            cameraParams.focusMode = this.focusMode;
            cameraParams.flashMode = this.flashMode;

            return cameraParams;
        }
    }
}
