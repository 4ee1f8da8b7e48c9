package com.brinorix.android.camera.param;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.brinorix.android.room.RoomObject;

/**
 * One camera's saved settings (table `CameraParam`, as CameraDatabase_Impl creates it): the
 * preview size, the rotation and mirroring of the preview, and those of the frame data.
 */
@Entity(tableName = "CameraParam")
public class CameraParam extends RoomObject {
    @PrimaryKey
    private int cameraId;
    private int width;
    private int height;
    private int previewOrientation;
    private boolean previewFlip;
    private int dataOrientation;
    private boolean dataFlip;

    public int getCameraId() {
        return cameraId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPreviewOrientation() {
        return previewOrientation;
    }

    public boolean isPreviewFlip() {
        return previewFlip;
    }

    public int getDataOrientation() {
        return dataOrientation;
    }

    public boolean isDataFlip() {
        return dataFlip;
    }

    public static Builder create() {
        return new Builder();
    }

    public Builder copy() {
        return copy(this);
    }

    /**
     * A builder holding every value of the given param, its times included.
     */
    public static Builder copy(CameraParam cameraParam) {
        Builder builder = new Builder();
        builder.cameraId = cameraParam.cameraId;
        builder.width = cameraParam.width;
        builder.height = cameraParam.height;
        builder.previewOrientation = cameraParam.previewOrientation;
        builder.previewFlip = cameraParam.previewFlip;
        builder.dataOrientation = cameraParam.dataOrientation;
        builder.dataFlip = cameraParam.dataFlip;
        builder.createTime = cameraParam.getCreateTime();
        return builder;
    }

    public static class Builder {
        private int cameraId;
        private int width;
        private int height;
        private int previewOrientation;
        private boolean previewFlip;
        private int dataOrientation;
        private boolean dataFlip;
        private long createTime;

        public Builder cameraId(int cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder previewOrientation(int previewOrientation) {
            this.previewOrientation = previewOrientation;
            return this;
        }

        public Builder previewFlip(boolean previewFlip) {
            this.previewFlip = previewFlip;
            return this;
        }

        public Builder dataOrientation(int dataOrientation) {
            this.dataOrientation = dataOrientation;
            return this;
        }

        public Builder dataFlip(boolean dataFlip) {
            this.dataFlip = dataFlip;
            return this;
        }

        public CameraParam build() {
            CameraParam cameraParam = new CameraParam();
            cameraParam.cameraId = cameraId;
            cameraParam.width = width;
            cameraParam.height = height;
            cameraParam.previewOrientation = previewOrientation;
            cameraParam.previewFlip = previewFlip;
            cameraParam.dataOrientation = dataOrientation;
            cameraParam.dataFlip = dataFlip;
            cameraParam.setCreateTime(createTime);
            return cameraParam;
        }
    }
}
