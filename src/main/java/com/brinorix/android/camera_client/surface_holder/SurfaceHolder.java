/*
 * Adapts a Surface to the SurfaceHolder interface and draws camera output onto it in two ways.
 * drawBitmap scales a Bitmap into the rect area with CENTER_CROP or FIT_CENTER; processBitmap
 * fills srcRect and destRect, which are reused until the bitmap or rect size changes. drawNv21
 * instead feeds raw NV21 bytes to a native OpenGl renderer tied to the current surface and frame
 * size. setSurface releases that renderer when the surface changes, and destroy releases it
 * explicitly; the interface's callback, format and size setters are empty.
 */
package com.brinorix.android.camera_client.surface_holder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.view.Surface;

import com.brinorix.android.camera_client.CameraClient;
import com.brinorix.android.camera.param.CameraScale;
import com.brinorix.android.native_open_gl.NativeOpenGl;
import com.brinorix.android.native_open_gl.OpenGl;

public class SurfaceHolder implements android.view.SurfaceHolder {
    /**
     * Part of the bitmap copied on each draw; filled by processBitmap and kept between draws.
     */
    private final android.graphics.Rect srcRect;
    /**
     * Where that part lands on the canvas, in canvas coordinates starting at 0,0.
     */
    private final android.graphics.Rect destRect;
    private Surface surface;
    /**
     * Canvas area whose width and height drive scaling; while null, drawBitmap draws nothing and
     * getSurfaceFrame returns null.
     */
    private Rect rect;
    private CameraScale cameraScale;
    /**
     * Sizes seen at the last layout computation; all start at 0, and since drawBitmap requires
     * positive sizes, the first draw always computes a layout.
     */
    private int previousBitmapWidth, previousBitmapHeight, previousCanvasWidth, previousCanvasHeight;
    /**
     * Native NV21 renderer, created lazily by drawNv21 for one surface and one frame size.
     */
    private OpenGl opengl;
    
    public SurfaceHolder(Surface surface){
        this(surface, null, null);
    }

    public SurfaceHolder(Surface surface, CameraScale cameraScale){
        this(surface, cameraScale, null);
    }

    /**
     * A null scale falls back to CENTER_CROP, as in setCameraScale; the two Rects are allocated
     * once here and then mutated in place.
     */
    public SurfaceHolder(Surface surface, CameraScale cameraScale, Rect rect){
        this.surface = surface;
        this.rect = rect;
        if(cameraScale != null) {
            this.cameraScale = cameraScale;
        }else{
            this.cameraScale = CameraScale.CENTER_CROP;
        }
        srcRect = new android.graphics.Rect(0, 0, 0, 0);
        destRect = new android.graphics.Rect(0, 0, 0, 0);
    }

    /**
     * Callbacks are discarded, so surface changes reach this holder only through setSurface and
     * setRect.
     */
    @Override
    public void addCallback(Callback callback) {

    }

    @Override
    public boolean isCreating() {
         return true;
    }

    @Override
    public Canvas lockCanvas() {
        // Locks with the stored rect as the dirty region, whereas the overload below receives the
        // rect from its caller.
        return surface.lockCanvas(rect);
    }

    @Override
    public Canvas lockCanvas(Rect rect) {
        // From API 23 a hardware-accelerated canvas for the whole surface is locked and the rect
        // argument is not passed on; older versions lock a software canvas over rect.
        if(Build.VERSION.SDK_INT >= 23) {
            return surface.lockHardwareCanvas();
        }else{
            return surface.lockCanvas(rect);
        }
    }

    @Override
    public void removeCallback(Callback callback) {

    }

    @Override
    public void setFixedSize(int i, int i1) {

    }

    @Override
    public void setFormat(int i) {

    }

    @Override
    public void setKeepScreenOn(boolean b) {

    }

    @Override
    public void setSizeFromLayout() {

    }

    @Override
    public void setType(int i) {

    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        surface.unlockCanvasAndPost(canvas);
    }

    @Override
    public Rect getSurfaceFrame() {
        return rect;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    public void drawBitmap(Bitmap bitmap){
        try {
            // An invalid surface, a null bitmap or an unset rect makes the call return without
            // drawing.
            if(getSurface() != null && getSurface().isValid() && bitmap != null && rect != null) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                int canvasWidth = rect.width();
                int canvasHeight = rect.height();

                if (bitmapWidth > 0 && bitmapHeight > 0 && canvasWidth > 0 && canvasHeight > 0) {
                    // The layout is recomputed only when a size changes, so a scale mode set
                    // through setCameraScale takes effect at the next size change.
                    if(bitmapWidth != previousBitmapWidth || bitmapHeight != previousBitmapHeight || canvasWidth != previousCanvasWidth || canvasHeight != previousCanvasHeight){
                        previousBitmapWidth = bitmapWidth;
                        previousBitmapHeight = bitmapHeight;
                        previousCanvasWidth = canvasWidth;
                        previousCanvasHeight = canvasHeight;
                        processBitmap(bitmapWidth, bitmapHeight, canvasWidth, canvasHeight);
                    }

                    drawBitmapOnCanvas(bitmap);
                }
            }
        }catch(Exception e){
            // Drawing errors are printed and swallowed, so a bad frame does not propagate to the
            // caller.
            e.printStackTrace();
        }
    }

    public void setSurface(Surface surface){
        // A different surface invalidates the OpenGl renderer bound to the old one; the next
        // drawNv21 creates a new one.
        if(surface != this.surface){
            destroy();
        }
        this.surface = surface;
    }

    public void setCameraScale(CameraScale cameraScale){
        if(cameraScale != null) {
            this.cameraScale = cameraScale;
        }else{
            this.cameraScale = CameraScale.CENTER_CROP;
        }
    }

    public void setRect(Rect rect){
        this.rect = rect;
    }

    private void processBitmap(int bitmapWidth, int bitmapHeight, int canvasWidth, int canvasHeight) {
        // Equal aspect ratios skip all branches below and map the whole bitmap onto the whole
        // canvas (final else).
        if (((float) bitmapWidth) / bitmapHeight != ((float) canvasWidth) / canvasHeight) {
            // Canvas at least as large on both axes and larger on one: scale factors are
            // canvas/bitmap, above 1.
            if ((canvasWidth > bitmapWidth && canvasHeight > bitmapHeight) || (canvasWidth == bitmapWidth && canvasHeight > bitmapHeight) || (canvasWidth > bitmapWidth && canvasHeight == bitmapHeight)) {
                float scaleX = ((float) canvasWidth) / bitmapWidth;
                float scaleY = ((float) canvasHeight) / bitmapHeight;

                switch (cameraScale) {
                    case FIT_CENTER: {
                        int startX, endX, startY, endY;
                        // FIT_CENTER uses the smaller factor. Example: a 640x480 bitmap on a
                        // 1280x720 canvas gives scaleX 2 and scaleY 1.5, so the bitmap is drawn
                        // 960x720 at startX (1280-960)/2 = 160, dest 160,0,1120,720.
                        if (scaleX < scaleY) {
                            startX = 0;
                            endX = (int) (bitmapWidth * scaleX);
                            startY = (int) ((canvasHeight - bitmapHeight * scaleX) / 2);
                            endY = startY + (int) (bitmapHeight * scaleX);
                        } else {
                            startX = (int) ((canvasWidth - bitmapWidth * scaleY) / 2);
                            endX = startX + (int) (bitmapWidth * scaleY);
                            startY = 0;
                            endY = (int) (bitmapHeight * scaleY);
                        }

                        setRectValue(srcRect, 0, 0, bitmapWidth, bitmapHeight);
                        setRectValue(destRect, startX, startY, endX, endY);
                    }
                    break;
                    case CENTER_CROP: {
                        int startX, endX, startY, endY;
                        // CENTER_CROP uses the larger factor and trims the overflowing axis,
                        // mapped back to bitmap pixels. Same 640x480 on 1280x720: height at scale
                        // 2 is 960, 120 canvas rows are cut per side, which is 60 bitmap rows, so
                        // src is 0,60,640,420.
                        if (scaleX < scaleY) {
                            int bitmapWidthToRemove = (int) (((bitmapWidth * scaleY) - canvasWidth) / 2);

                            startX = (int) (bitmapWidthToRemove / scaleY);
                            endX = (int) ((bitmapWidthToRemove + canvasWidth) / scaleY);
                            startY = 0;
                            endY = bitmapHeight;
                        } else {
                            int bitmapHeightToRemove = (int) (((bitmapHeight * scaleX) - canvasHeight) / 2);

                            startX = 0;
                            endX = bitmapWidth;
                            startY = (int) (bitmapHeightToRemove / scaleX);
                            endY = (int) ((bitmapHeightToRemove + canvasHeight) / scaleX);
                        }
                        setRectValue(srcRect, startX, startY, endX, endY);
                        setRectValue(destRect, 0, 0, canvasWidth, canvasHeight);
                    }
                    break;
                }
            } else if ((canvasWidth < bitmapWidth && canvasHeight < bitmapHeight) || (canvasWidth == bitmapWidth && canvasHeight < bitmapHeight) || (canvasWidth < bitmapWidth && canvasHeight == bitmapHeight)) {
                float scaleX = ((float) bitmapWidth) / canvasWidth;
                float scaleY = ((float) bitmapHeight) / canvasHeight;
                switch (cameraScale) {
                    case FIT_CENTER: {
                        int startX, endX, startY, endY;
                        // FIT_CENTER shrinks by the larger factor. Example: 1920x1080 on 800x800
                        // gives scaleX 2.4 and scaleY 1.35; height becomes 1080/2.4 = 450, centred
                        // at startY 175, dest 0,175,800,625.
                        if (scaleX < scaleY) {
                            startX = (int) ((canvasWidth - bitmapWidth / scaleY) / 2);
                            endX = startX + (int) (bitmapWidth / scaleY);
                            startY = 0;
                            endY = canvasHeight;
                        } else {
                            startX = 0;
                            endX = canvasWidth;
                            startY = (int) ((canvasHeight - bitmapHeight / scaleX) / 2);
                            endY = startY + (int) (bitmapHeight / scaleX);
                        }

                        setRectValue(srcRect, 0, 0, bitmapWidth, bitmapHeight);
                        setRectValue(destRect, startX, startY, endX, endY);
                    }
                    break;
                    case CENTER_CROP: {
                        int startX, endX, startY, endY;
                        // CENTER_CROP shrinks by the smaller factor and crops. Same 1920x1080 on
                        // 800x800: width at 1/1.35 is about 1422, 311 canvas columns are cut per
                        // side, and times 1.35 that gives src 419,0,1499,1080.
                        if (scaleX < scaleY) {
                            int bitmapHeightToRemove = (int)(((bitmapHeight / scaleX) - canvasHeight) / 2);

                            startX = 0;
                            endX = bitmapWidth;
                            startY = (int)(bitmapHeightToRemove * scaleX);
                            endY = (int)((bitmapHeightToRemove + canvasHeight) * scaleX);
                        } else {
                            int bitmapWidthToRemove = (int)(((bitmapWidth / scaleY) - canvasWidth) / 2);

                            startX = (int)(bitmapWidthToRemove * scaleY);
                            endX = (int)((bitmapWidthToRemove + canvasWidth) * scaleY);
                            startY = 0;
                            endY = bitmapHeight;
                        }
                        setRectValue(srcRect, startX, startY, endX, endY);
                        setRectValue(destRect, 0, 0, canvasWidth, canvasHeight);
                    }
                    break;
                }
            } else if (canvasWidth > bitmapWidth) {
                switch (cameraScale) {
                    case FIT_CENTER: {
                        // FIT_CENTER fits the height. Example: 640x480 on 800x400 gives scaleY 1.2
                        // and width 533, so startX is 133 and dest is 133,0,666,400.
                        float scaleY = ((float) bitmapHeight) / canvasHeight;
                        float resizedWidth = bitmapWidth / scaleY;
                        int startX = (int) ((canvasWidth - resizedWidth) / 2);

                        setRectValue(srcRect, 0, 0, bitmapWidth, bitmapHeight);
                        setRectValue(destRect, startX, 0, startX + (int) resizedWidth, canvasHeight);
                    }
                    break;
                    case CENTER_CROP: {
                        // CENTER_CROP fits the width despite the name scaleY: 640x480 on 800x400
                        // gives 1.25 and a scaled height of 600; 100 canvas rows are cut per side,
                        // so src is 0,80,640,400.
                        float scaleY = ((float) canvasWidth) / bitmapWidth;
                        int bitmapHeightToRemove = (int) (((bitmapHeight * scaleY) - canvasHeight) / 2);
                        int startY = (int) (bitmapHeightToRemove / scaleY);
                        int endY = (int) ((bitmapHeightToRemove + canvasHeight) / scaleY);

                        setRectValue(srcRect, 0, startY, bitmapWidth, endY);
                        setRectValue(destRect, 0, 0, canvasWidth, canvasHeight);
                    }
                    break;
                }
            } else if (canvasWidth < bitmapWidth) {
                switch (cameraScale) {
                    case FIT_CENTER: {
                        // FIT_CENTER fits the width. Example: 640x480 on 400x600 gives scaleX 1.6
                        // and height 300, so startY is 150 and dest is 0,150,400,450.
                        float scaleX = ((float) bitmapWidth) / canvasWidth;
                        float resizedHeight = bitmapHeight / scaleX;
                        int startY = (int) ((canvasHeight - resizedHeight) / 2);
                        setRectValue(srcRect, 0, 0, bitmapWidth, bitmapHeight);
                        setRectValue(destRect, 0, startY, canvasWidth, startY + (int) resizedHeight);
                    }
                    break;
                    case CENTER_CROP: {
                        // CENTER_CROP fits the height: 640x480 on 400x600 gives 1.25 and a scaled
                        // width of 800; 200 canvas columns are cut per side, so src is
                        // 160,0,480,480.
                        float scaleY = ((float) canvasHeight) / bitmapHeight;
                        int bitmapWidthToRemove = (int)(((bitmapWidth * scaleY) - canvasWidth) / 2);

                        int startX = (int)(bitmapWidthToRemove / scaleY);
                        int endX = (int)((bitmapWidthToRemove + canvasWidth) / scaleY);
                        setRectValue(srcRect, startX, 0, endX, bitmapHeight);
                        setRectValue(destRect, 0, 0, canvasWidth, canvasHeight);
                    }
                    break;
                }
            } else {
                setRectValue(srcRect, 0, 0, bitmapWidth, bitmapHeight);
                setRectValue(destRect, 0, 0, canvasWidth, canvasHeight);
            }
        } else {
            // Same aspect ratio, for example 640x480 onto 1280x960: the whole bitmap is stretched
            // over the whole canvas.
            setRectValue(srcRect, 0, 0, bitmapWidth, bitmapHeight);
            setRectValue(destRect, 0, 0, canvasWidth, canvasHeight);
        }
    }

    private void drawBitmapOnCanvas(Bitmap bitmap) {
        // CameraClient.skipDrawing is a static switch; while it is set, the layout still updates
        // in drawBitmap but nothing is drawn.
        if(!CameraClient.skipDrawing) {
            Canvas canvas = null;
            try {
                canvas = lockCanvas(rect);
                canvas.drawBitmap(bitmap, srcRect, destRect, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Only a canvas that was actually locked is unlocked; a failed lock leaves canvas
                // null.
                if (canvas != null)
                    unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Writes the four edges directly, so the preallocated Rects are reused instead of replaced.
     */
    private void setRectValue(android.graphics.Rect rect, int left, int top, int right, int bottom){
        if(rect != null) {
            rect.left= left;
            rect.top= top;
            rect.right= right;
            rect.bottom= bottom;
        }
    }

    public void drawNv21(byte[] nv21, int width, int height){
        if(surface != null && nv21 != null) {
            // A call that creates the renderer, or recreates it for a new frame size, does not
            // feed its own bytes; feeding begins with the next frame of matching size.
            if(opengl == null){
                opengl = NativeOpenGl.getInstance().create(surface, width, height);
            }else{
                if(!opengl.isMatch(width, height)){
                    opengl.destroy();
                    opengl = NativeOpenGl.getInstance().create(surface, width, height);
                }else{
                    opengl.feedByteArray(nv21);
                }
            }
        }
    }

    /**
     * Releases only the OpenGl renderer; the Surface and rects are kept, so bitmap drawing can
     * continue and the next drawNv21 creates a new renderer.
     */
    public void destroy(){
        if(opengl != null){
            opengl.destroy();
            opengl = null;
        }
    }
}
