package com.brinorix.android.camera.preview;

import android.graphics.SurfaceTexture;

import com.brinorix.android.camera.CameraWrapper;
import com.brinorix.android.camera.param.CameraParams;

/**
 * Preview target with no visible view: the camera's preview goes to an offscreen SurfaceTexture.
 */
public class StubTextureViewPreviewUi implements PreviewUi {
    private final SurfaceTexture surfaceTexture;
    private Callback callback;

    public StubTextureViewPreviewUi(){
        surfaceTexture = new SurfaceTexture(10);
    }

    @Override
    public void checkIfReady(Callback callback) {
        this.callback=callback;
        // There is no surface lifecycle to wait for, so readiness is reported at once and
        // onDestroy is never called.
        callback.onReady();
    }

    @Override
    public void setCamera(CameraWrapper camera) throws Exception {
        if (camera!=null&&camera.getCamera()!=null){
            // Without a preview texture or display the camera cannot start its preview, so this
            // texture is attached even though nothing is shown.
            camera.getCamera().setPreviewTexture(surfaceTexture);
        }
    }

    @Override
    public void removeCamera(CameraWrapper camera) throws Exception {


    }


    @Override
    public void destroy() {
        callback=null;
    }

    @Override
    public boolean equals(Object obj) {
        // Two stubs are equal only when they compare equal by the texture they hold.
        if (obj instanceof StubTextureViewPreviewUi){
            StubTextureViewPreviewUi stubTextureUi=(StubTextureViewPreviewUi) obj;
            return isSame(surfaceTexture,stubTextureUi.surfaceTexture);
        }
        return false;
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

    @Override
    public void onPreview(byte[] data, int width, int height,CameraParams params) {

    }
}
