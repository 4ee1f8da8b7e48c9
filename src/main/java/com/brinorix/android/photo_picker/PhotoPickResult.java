package com.brinorix.android.photo_picker;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 拍照或选图的结果：原图及其文件；裁剪过时还有裁剪后的图片及其文件
 */
public class PhotoPickResult {
    private final boolean success;
    private final String message;
    private final Bitmap originImage;
    private final File originFile;
    private final Bitmap croppedImage;
    private final File cropFile;

    private PhotoPickResult(boolean success, String message, Bitmap originImage, File originFile,
                            Bitmap croppedImage, File cropFile) {
        this.success = success;
        this.message = message;
        this.originImage = originImage;
        this.originFile = originFile;
        this.croppedImage = croppedImage;
        this.cropFile = cropFile;
    }

    static PhotoPickResult success(Bitmap originImage, File originFile, Bitmap croppedImage, File cropFile) {
        return new PhotoPickResult(true, "", originImage, originFile, croppedImage, cropFile);
    }

    static PhotoPickResult failure(String message) {
        return new PhotoPickResult(false, message, null, null, null, null);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCropped() {
        return croppedImage != null;
    }

    public Bitmap getCroppedImage() {
        return croppedImage;
    }

    public File getCropFile() {
        return cropFile;
    }

    public Bitmap getOriginImage() {
        return originImage;
    }

    public File getOriginFile() {
        return originFile;
    }
}
