package com.brinorix.android.crop;

/**
 * Stand-in for the options of the outside crop library (a uCrop-style image cropper that no
 * registry here serves): the largest result size and the width/height ratio of the crop frame.
 */
public class CropOptions {
    private final int maxWidth;
    private final int maxHeight;
    private final float aspectRatio;

    public CropOptions(int maxWidth, int maxHeight, float aspectRatio) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.aspectRatio = aspectRatio;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }
}
