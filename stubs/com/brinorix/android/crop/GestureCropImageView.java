package com.brinorix.android.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for the outside crop library's GestureCropImageView (a uCrop-style image cropper that
 * no registry here serves). The crop frame is the largest one of the target width/height ratio
 * centred on the (turned) image; cropAndSaveImage cuts it out, scales it down to the largest
 * result size, writes it to the output Uri and answers on the calling thread. It has no gestures
 * or animations.
 */
public class GestureCropImageView extends TransformImageView {
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private float targetAspectRatio;

    public GestureCropImageView(Context context) {
        super(context);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    /**
     * width / height; 0 or less keeps the whole image
     */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        invalidate();
        if (getParent() instanceof CropView) {
            ((CropView) getParent()).invalidate();
        }
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    /**
     * The frame is always within the image here, so there is nothing to move back.
     */
    public void setImageToWrapCropBounds() {
    }

    public void cancelAllAnimations() {
    }

    /**
     * The crop frame within an image of the given size.
     */
    static Rect cropRect(int width, int height, float aspectRatio) {
        if (aspectRatio <= 0) {
            return new Rect(0, 0, width, height);
        }
        int w = Math.min(width, Math.round(height * aspectRatio));
        int h = Math.min(height, Math.round(w / aspectRatio));
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        try {
            Bitmap image = getCurrentBitmap();
            if (image == null) {
                throw new IllegalStateException("没有可裁剪的图片");
            }
            Rect rect = cropRect(image.getWidth(), image.getHeight(), targetAspectRatio);
            Bitmap cropped = Bitmap.createBitmap(image, rect.left, rect.top, rect.width(), rect.height());
            float scale = 1f;
            if (maxResultImageSizeX > 0) {
                scale = Math.min(scale, (float) maxResultImageSizeX / cropped.getWidth());
            }
            if (maxResultImageSizeY > 0) {
                scale = Math.min(scale, (float) maxResultImageSizeY / cropped.getHeight());
            }
            if (scale < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                        Math.max(1, Math.round(cropped.getHeight() * scale)), true);
            }
            try (OutputStream out = "file".equals(outputUri.getScheme()) ? new FileOutputStream(outputUri.getPath())
                    : getContext().getContentResolver().openOutputStream(outputUri)) {
                if (out == null || !cropped.compress(format, quality, out)) {
                    throw new IllegalStateException("无法保存图片: " + outputUri);
                }
            }
            callback.onBitmapCropped(cropped, outputUri, rect.left, rect.top, cropped.getWidth(), cropped.getHeight());
        } catch (Exception e) {
            callback.onCropFailure(e);
        }
    }
}
