/*
 * Shows a crop screen for the image at inputUri, lets the user rotate it and confirm, then saves
 * the cropped JPEG to outputUri and closes with Result.OK. onCreateView wires the crop view, the
 * image listener and the rotate, confirm and back buttons. The crop callback fills the result
 * fields, and any load, setup or crop failure is stored as error before the piece closes without a
 * result code. The getters therefore hold meaningful values only once the piece has closed.
 */
package com.brinorix.android.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.GuiPiece;

class CropGuiPiece extends GuiPiece {

    private final CropOptions options;
    private GestureCropImageView mGestureCropImageView;
    private CropView mCropView;

    /**
     * Set only by a successful crop; they stay null or zero after a failure or a back press.
     */
    private Bitmap resultImage;
    private Uri resultUri;
    private int resultImageWidth;
    private int resultImageHeight;
    private Throwable error;

    private Uri inputUri;
    private Uri outputUri;

    public CropGuiPiece(Uri inputUri, Uri outputUri, CropOptions options) {
        this.inputUri = inputUri;
        this.outputUri = outputUri;
        this.options = options;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        mCropView = (CropView) findViewById(R.id.ucrop);
        mGestureCropImageView = mCropView.getCropImageView();
        mGestureCropImageView.setTransformImageListener(mImageListener);

        // A missing uri records the error and calls remove(), but the size, aspect ratio and
        // button setup below still run.
        if (inputUri == null || outputUri == null) {
            setResultError(new NullPointerException("未传入inputUri或outputUri"));
            remove();
        } else {
            try {
                mGestureCropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e) {
                setResultError(e);
                remove();
            }
        }

        // Without options, output is capped at 640 by 640 pixels and the target aspect ratio is 1,
        // a square frame.
        if (options == null) {
            mGestureCropImageView.setMaxResultImageSizeX(640);
            mGestureCropImageView.setMaxResultImageSizeY(640);
            mGestureCropImageView.setTargetAspectRatio(1f);
        } else {
            mGestureCropImageView.setMaxResultImageSizeX(options.getMaxWidth());
            mGestureCropImageView.setMaxResultImageSizeY(options.getMaxHeight());
            mGestureCropImageView.setTargetAspectRatio(options.getAspectRatio());
        }

        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rotates by 90 degrees through rotateByAngle.
                rotateByAngle(90);
            }
        });

        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSaveImage();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without a result code and without setting an error.
                remove();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The view is null if onCreateView never ran; pending animations are cancelled before the
        // superclass tears down.
        if (mGestureCropImageView != null) {
            mGestureCropImageView.cancelAllAnimations();
        }
        super.onDestroy();
    }

    private final TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }

        @Override
        public void onLoadComplete() {
            // Fades the crop view to full opacity over 300 ms once the image has loaded; a
            // ViewPropertyAnimator starts on its own.
            mCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onLoadFailure(Exception e) {
            setResultError(e);
            remove();
        }

    };

    /**
     * Rotate image
     *
     * @param angle - rotation angle
     */
    private void rotateByAngle(int angle) {
        mGestureCropImageView.postRotate(angle);
        // Called after every rotation, before the next user action.
        mGestureCropImageView.setImageToWrapCropBounds();
    }

    private void setResultError(Throwable throwable) {
        this.error = throwable;
    }

    private void cropAndSaveImage() {
        // Saves as JPEG at quality 100, the top of Bitmap.compress's 0 to 100 range.
        mGestureCropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Bitmap bitmap, Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                // offsetX and offsetY are not kept; only the bitmap, uri, width and height are
                // stored for the getters.
                CropGuiPiece.this.resultImage = bitmap;
                CropGuiPiece.this.resultUri = resultUri;
                CropGuiPiece.this.resultImageWidth = imageWidth;
                CropGuiPiece.this.resultImageHeight = imageHeight;

                // Result.OK is the only success signal; every failure path calls remove() with no
                // code.
                remove(Result.OK);
            }

            @Override
            public void onCropFailure(Throwable t) {
                setResultError(t);
                remove();
            }
        });
    }

    public Uri getResultUri() {
        return resultUri;
    }

    public int getResultImageWidth() {
        return resultImageWidth;
    }

    public int getResultImageHeight() {
        return resultImageHeight;
    }

    public Bitmap getResultImage() {
        return resultImage;
    }

    public Throwable getError() {
        return error;
    }

    @Override
    public int layout() {
        return R.layout.crop_gui_piece;
    }

    /**
     * Reads from the crop view, so it must only be called after onCreateView has set it.
     */
    public Bitmap getOriginImage() {
        return mGestureCropImageView.getOriginBitmap();
    }

    @Override
    public boolean back() {
        return true;
    }

}
