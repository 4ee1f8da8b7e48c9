package com.brinorix.android.camera.preview;

import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.brinorix.android.camera.CameraWrapper;
import com.brinorix.android.camera.Log;
import com.brinorix.android.camera.param.CameraParams;

/**
 * Renders the preview directly into a SurfaceView. It tracks destroy and recreate of the surface
 * to decide when to report readiness.
 */
public class SurfaceViewPreview implements PreviewUi,SurfaceHolder.Callback {

    private final ViewGroup parent;
    private final SurfaceView surfaceView;
    private Callback callback;
    /**
     * Once set, hasEverBeenDestroyed stays true. hasEverBeenRecreated is cleared on each destroy
     * and set again when a surface is created or changed.
     */
    private boolean hasEverBeenDestroyed;
    private boolean hasEverBeenRecreated;
    private int scaledWidth,scaledHeight;

    public SurfaceViewPreview(ViewGroup parent) {
        this.parent=parent;
        surfaceView = new SurfaceView(parent.getContext());
        surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(surfaceView);
    }

    /**
     * An externally supplied view is not owned, so destroy() leaves it in place. The holder
     * callback is registered here, while the other constructor registers it only in checkIfReady.
     */
    public SurfaceViewPreview(SurfaceView surfaceView){
        this.parent=null;
        this.surfaceView = surfaceView;
        if (surfaceView.getHolder()!=null){
            surfaceView.getHolder().addCallback(this);
        }

    }

    @Override
    public void checkIfReady(Callback callback) {
        this.callback=callback;
        if (surfaceView!=null&&surfaceView.getHolder()!=null){
            // re-register so the holder callback is attached exactly once
            surfaceView.getHolder().removeCallback(this);
            surfaceView.getHolder().addCallback(this);
            // Readiness is reported immediately only if a surface exists with a non-empty frame.
            // Otherwise surfaceChanged reports it later.
            if (hasEverBeenRecreated&&surfaceView.getHolder().getSurface()!=null){
                if (isNotZero(surfaceView.getHolder().getSurfaceFrame())){
                    callback.onReady();
                }
            }
        }
    }

    @Override
    public void setCamera(CameraWrapper camera) throws Exception {
        if (camera!=null&&camera.getCamera()!=null){
            // Scaling uses the view's measured size, so it gives meaningful values only after
            // layout. It runs before the display is attached.
            setScale(camera);
            camera.getCamera().setPreviewDisplay(surfaceView.getHolder());
        }
    }



    @Override
    public void onPreview(byte[] data, int width, int height,CameraParams params) {

    }

    public int getScaledWidth() {
        return scaledWidth;
    }

    public int getScaledHeight() {
        return scaledHeight;
    }

    private void setScale(CameraWrapper camera){
        if (camera!=null&&camera.getRequest()!=null&&camera.getRequest().getCameraScale()!=null){
            // Scale types other than these two leave the view's scale unchanged.
            switch (camera.getRequest().getCameraScale()){
                case FIT_CENTER:
                    setFitCenter(camera);
                    break;
                case CENTER_CROP:
                    setCenterCrop(camera);
            }
        }
    }

    /**
     * Example: 1000x1000 view, 640x480 preview, rotation 0. Then scaleWidth is 1.5625 and
     * scaleHeight is 2.083. The max is 2.083, giving scaled size 1333x1000, scaleX 1.333 and
     * scaleY 1. The view is filled and the width is cropped.
     */
    private void setCenterCrop(CameraWrapper camera){
        int rotationDegree=camera.getParams().getOrientation();
        int containerWidth=surfaceView.getMeasuredWidth();
        int containerHeight=surfaceView.getMeasuredHeight();
        int cameraWidth=camera.getPreviewWidth();
        int cameraHeight=camera.getPreviewHeight();
        if (cameraWidth>0&&cameraHeight>0){
            float scaleWidth,scaleHeight;
            // At 90 or 270 degrees the preview's width and height swap against the container.
            if (rotationDegree%180==0){
                scaleWidth=containerWidth*1.0f/cameraWidth;
            }else {
                scaleWidth=containerWidth*1.0f/cameraHeight;
            }
            if (rotationDegree%180==0){
                scaleHeight=containerHeight*1.0f/cameraHeight;
            }else {
                scaleHeight=containerHeight*1.0f/cameraWidth;
            }
            float finalScale=Math.max(scaleWidth,scaleHeight);
            scaledWidth= (int) ((containerWidth/scaleWidth)*finalScale);
            scaledHeight= (int) ((containerHeight/scaleHeight)*finalScale);

            // The surface already stretches the frame to the view, so dividing out each axis scale
            // restores the aspect ratio.
            surfaceView.setScaleX((1/scaleWidth)*finalScale);
            surfaceView.setScaleY((1/scaleHeight)*finalScale);
        }
    }

    private void setFitCenter(CameraWrapper camera){
        int rotationDegree=camera.getParams().getOrientation();
        int containerWidth=surfaceView.getMeasuredWidth();
        int containerHeight=surfaceView.getMeasuredHeight();
        int cameraWidth=camera.getPreviewWidth();
        int cameraHeight=camera.getPreviewHeight();
        if (cameraWidth>0&&cameraHeight>0){
            float scaleWidth,scaleHeight;
            if (rotationDegree%180==0){
                scaleWidth=containerWidth*1.0f/cameraWidth;
            }else {
                scaleWidth=containerWidth*1.0f/cameraHeight;
            }
            if (rotationDegree%180==0){
                scaleHeight=containerHeight*1.0f/cameraHeight;
            }else {
                scaleHeight=containerHeight*1.0f/cameraWidth;
            }
            // Same example with min: the scale is 1.5625, giving scaled size 1000x750 and scaleY
            // 0.75. The whole frame fits, with empty bands above and below.
            float finalScale=Math.min(scaleWidth,scaleHeight);
            scaledWidth= (int) ((containerWidth/scaleWidth)*finalScale);
            scaledHeight= (int) ((containerHeight/scaleHeight)*finalScale);

            surfaceView.setScaleX((1/scaleWidth)*finalScale);
            surfaceView.setScaleY((1/scaleHeight)*finalScale);
        }
    }

    @Override
    public void destroy() {
        // Only a view this class added to parent is removed.
        if (parent!=null&&surfaceView!=null){
            parent.removeView(surfaceView);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.v("Camera SurfaceHolder callback surfaceCreated");
        hasEverBeenRecreated=true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.v("Camera SurfaceHolder callback surfaceChanged,width "+width+",height "+height);
        // The first change after a destroy without a create marks the surface recreated and
        // redraws it instead of reporting ready. Other changes report ready each time.
        if (hasEverBeenDestroyed&&!hasEverBeenRecreated){
            hasEverBeenRecreated =true;
            surfaceView.postInvalidate();
            Log.v("Camera SurfaceHolder callback setVisibility");
        }else {
            if (callback!=null){
                callback.onReady();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.v("Camera SurfaceHolder callback surfaceDestroyed");
        hasEverBeenDestroyed=true;
        // Cleared so checkIfReady will not report ready until a new surface exists.
        hasEverBeenRecreated=false;
        if (callback!=null){
            callback.onDestroy();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SurfaceViewPreview that = (SurfaceViewPreview) obj;
        return isSame(surfaceView,that.surfaceView);
    }

    private boolean isSame(Object o1,Object o2){
        if (o1==null&&o2==null){
            return true;
        }
        if (o1==null){
            return false;
        }
        return o1.equals(o2);
    }

    private boolean isNotZero(Rect rect){
        if (rect==null){
            return false;
        }

        // True only for a rectangle with positive width and height.
        return rect.right-rect.left>0&&rect.bottom-rect.top>0;
    }

    @Override
    public void removeCamera(CameraWrapper camera) {

    }
}
