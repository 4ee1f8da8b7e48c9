package com.brinorix.android.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Stand-in for the outside crop library's TransformImageView (a uCrop-style image cropper that no
 * registry here serves): an ImageView that loads its image from a Uri through the
 * ContentResolver, keeps the loaded bitmap, and shows it turned by the angle of postRotate. It has
 * no gestures.
 */
public class TransformImageView extends ImageView {
    public interface TransformImageListener {
        void onRotate(float currentAngle);

        void onScale(float currentScale);

        void onLoadComplete();

        void onLoadFailure(Exception e);
    }

    private TransformImageListener listener;
    private Bitmap originBitmap;
    private float angle;
    protected Uri outputUri;

    public TransformImageView(Context context) {
        super(context);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the image at once; a Uri that gives no image is reported to onLoadFailure.
     */
    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        this.outputUri = outputUri;
        Bitmap bitmap;
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            if (listener != null) {
                listener.onLoadFailure(new IllegalArgumentException("无法读取图片: " + imageUri));
            }
            return;
        }
        originBitmap = bitmap;
        angle = 0;
        showBitmap();
        if (listener != null) {
            listener.onLoadComplete();
        }
    }

    public Bitmap getOriginBitmap() {
        return originBitmap;
    }

    public void postRotate(float degrees) {
        angle = (angle + degrees) % 360;
        showBitmap();
        if (listener != null) {
            listener.onRotate(angle);
        }
    }

    /**
     * The loaded bitmap turned by the current angle, or null before a load.
     */
    protected Bitmap getCurrentBitmap() {
        if (originBitmap == null || angle == 0) {
            return originBitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
    }

    private void showBitmap() {
        setScaleType(ScaleType.FIT_CENTER);
        setImageBitmap(getCurrentBitmap());
    }
}
