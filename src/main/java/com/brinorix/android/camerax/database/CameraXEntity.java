package com.brinorix.android.camerax.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.brinorix.android.room.RoomObject;

/**
 * A camera's name (such as "摄像头1") and the camera id it stands for (table `CameraX`, as
 * CameraXDatabase_Impl creates it).
 */
@Entity(tableName = "CameraX")
public class CameraXEntity extends RoomObject {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "camera_name")
    private String cameraName = "";
    @ColumnInfo(name = "camera_id")
    private String cameraId;

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }
}
