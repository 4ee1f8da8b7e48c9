/*
 * Draws Bitmaps onto an android.view.Surface through android.view.SurfaceHolder methods. It scales
 * each bitmap to the locked canvas according to a CameraScale, which defaults to CENTER_CROP. Only
 * canvas locking, posting and surface access are passed through; the callback, size, format and
 * type methods have no body. draw checks the surface and bitmap. drawOnCanvas then chooses source
 * and destination rectangles from how the bitmap and canvas sizes compare, draws once and always
 * posts the canvas it locked.
 */
package com.brinorix.android.camera.preview.surface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;

import com.brinorix.android.camera.param.CameraScale;

/*
 * 主要解决draw bitmap到surface上
 * 根据componsitor的大小，以及bitmap的大小对bitmap进行相应的scale处理
 * */
public class SurfaceHolder implements android.view.SurfaceHolder {

    /**
     * Nothing in this class assigns it, so lockCanvas() passes null and getSurfaceFrame returns
     * null.
     */
    private Rect rect;
    private Surface surface;
    private CameraScale cameraScale;
    /**
     * Reused for every frame; drawOnCanvas overwrites all four edges before each drawBitmap.
     */
    private final Rect srcRect;
    private final Rect destRect;

    public SurfaceHolder(Surface surface) {
        this.surface = surface;
        // CENTER_CROP is the fallback both here and when a null scale is passed to the other
        // constructor or to setCameraScale.
        cameraScale = CameraScale.CENTER_CROP;
        srcRect = new Rect(0, 0, 0, 0);
        destRect = new Rect(0, 0, 0, 0);
    }

    public SurfaceHolder(Surface surface, CameraScale cameraScale) {
        this.surface = surface;
        if (cameraScale != null) {
            this.cameraScale = cameraScale;
        } else {
            this.cameraScale = CameraScale.CENTER_CROP;
        }
        srcRect = new Rect(0, 0, 0, 0);
        destRect = new Rect(0, 0, 0, 0);
    }
    @Override
    public Canvas lockCanvas() {
        // A null dirty rectangle asks the Surface to lock its whole area.
        return surface.lockCanvas(rect);
    }


    @Override
    public Canvas lockCanvas(Rect dirty) {
        return surface.lockCanvas(dirty);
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

    @Override
    public void addCallback(Callback callback) {

    }

    @Override
    public void removeCallback(Callback callback) {

    }

    @Override
    public boolean isCreating() {
        // Always reports true, whatever the surface state.
        return true;
    }

    /**
     * Skips the frame when the Surface is missing or no longer valid, so nothing is locked on a
     * released surface.
     */
    public void draw(Bitmap bitmap) {
        if (getSurface() != null
                && getSurface().isValid()
                && bitmap != null) {
            drawOnCanvas(bitmap);
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setType(int type) {

    }

    @Override
    public void setKeepScreenOn(boolean on) {

    }

    @Override
    public void setFormat(int format) {

    }

    @Override
    public void setFixedSize(int width, int height) {

    }

    @Override
    public void setSizeFromLayout() {

    }

    public void setCameraScale(CameraScale cameraScale) {
        if (cameraScale != null) {
            this.cameraScale = cameraScale;
        } else {
            this.cameraScale = CameraScale.CENTER_CROP;
        }
    }


    /**
     * Every branch draws bitmap region srcRect into canvas region destRect. FIT_CENTER keeps the
     * whole bitmap and places it in a centred part of the canvas; CENTER_CROP cuts a centred part
     * of the bitmap and fills the whole canvas.
     */
    private void drawOnCanvas(Bitmap bitmap) {
        Canvas canvas = lockCanvas();
        try {
            if (bitmap == null || canvas == null) {
                return;
            }
            //android的canvas坐标轴是从屏幕的左上角代表原点，
            //向右为x轴正方向，向下为y轴正方向的
            //看坐标可以更方便理解这个变换的变换，明白哪些区域没被使用完全，如何去计算各个区域的像素值

            //这里多提醒一句是当改变canvas的区域的时候bitmap的大小不会变，
            //具体的步骤是将bitmap中的src的图片区域信息，插值到dest的区域信息里
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int screenWidth = canvas.getWidth();
            int screenHeight = canvas.getHeight();
//           根据componsitor的大小，以及bitmap的大小对bitmap进行相应的scale处理
            if (bitmapWidth > 0 && bitmapHeight > 0
                    && screenWidth > 0 && screenHeight > 0) {
                int left = 0;
                int right = 0;
                int top = 0;
                int bottom = 0;

                // With equal aspect ratios the full bitmap is stretched over the full canvas with
                // no bands or cropping.
                if ((float) bitmapWidth / bitmapHeight
                        == (float) screenWidth / screenHeight) {//同比例放大缩小
                    setRectValue(srcRect, 0, 0, bitmapWidth, bitmapHeight);
                    setRectValue(destRect, left, top, screenWidth, screenHeight);
                    canvas.drawBitmap(bitmap, srcRect, destRect, null);
                } else if ((screenWidth > bitmapWidth && screenHeight > bitmapHeight)
                        || ((screenWidth == bitmapWidth && screenHeight > bitmapHeight))
                        || (screenWidth > bitmapWidth && screenHeight == bitmapHeight)) {//屏幕区域大于原bitmap区域,放大bitmap到屏幕
                    // The canvas is at least as big on both axes, so both factors are at least 1.
                    float widthScale = (float) screenWidth / bitmapWidth;
                    float heightScale = (float) screenHeight / bitmapHeight;
                    switch (cameraScale) {
                        case FIT_CENTER:
                            // Width is the tighter fit, so the bitmap fills the width and is
                            // centred vertically. Example: bitmap 640x480, canvas 1280x1280,
                            // factors 2 and about 2.667: top = 160, right = 1280, bottom = 1120.
                            if (widthScale < heightScale) {
                                top = (int) ((screenHeight - bitmapHeight * widthScale) / 2f);//有上下四角会有缺口
                                right = (int) (bitmapWidth * widthScale);
                                bottom = top + (int) (bitmapHeight * widthScale);
                            } else {
                                // Height is the tighter fit, so the bitmap fills the height and is
                                // centred horizontally.
                                left = (int) ((screenWidth - bitmapWidth * heightScale) / 2f);//有左右四角会有缺口
                                top = 0;
                                right = left + (int) (bitmapWidth * heightScale);
                                bottom = (int) (bitmapHeight * heightScale);
                            }
                            setRectValue(srcRect, 0, 0, bitmapWidth, bitmapHeight);
                            setRectValue(destRect, left, top, right, bottom);
                            canvas.drawBitmap(bitmap, srcRect, destRect, null);
                            break;
                        case CENTER_CROP:
                            if (widthScale < heightScale) {//按高度放大，src左右两侧裁掉，然后插值到screen里
                                // Half the overflow is measured in canvas pixels and then
                                // converted back to bitmap pixels. Example: 640x480 on 1280x1280
                                // gives 213, so left = 79 and right = 559, a 480x480 square that
                                // matches the canvas.
                                int needCutLength = (int) ((bitmapWidth * heightScale - screenWidth) / 2f);//得到要剪掉的区域
                                left = (int) (needCutLength / heightScale);
                                right = (int) ((needCutLength + screenWidth) / heightScale);
                                bottom = bitmapHeight;
                            } else {
                                // Same as the other branch with the axes swapped: the overflow is
                                // vertical, so rows are trimmed from the top and bottom.
                                int needCutLength = (int) ((bitmapHeight * widthScale - screenHeight) / 2f);
                                top = (int) (needCutLength / widthScale);
                                bottom = (int) ((needCutLength + screenHeight) / widthScale);
                                right = bitmapWidth;
                            }
                            setRectValue(srcRect, left, top, right, bottom);
                            setRectValue(destRect, 0, 0, screenWidth, screenHeight);
                            canvas.drawBitmap(bitmap, srcRect, destRect, null);
                            break;
                        default:
                            break;
                    }
                } else if ((screenWidth < bitmapWidth && screenHeight < bitmapHeight)
                        || ((screenWidth == bitmapWidth) && screenHeight < bitmapHeight)
                        || (screenWidth < bitmapWidth && screenHeight == bitmapHeight)) {//screen的高和宽都小于src，需要插值到dest的时候缩小
                    // Here the factors are bitmap over canvas, so both are at least 1 and dividing
                    // by them shrinks the bitmap.
                    float widthScale = (float) bitmapWidth / screenWidth;
                    float heightScale = (float) bitmapHeight / screenHeight;
                    switch (cameraScale) {
                        case FIT_CENTER:
                            // The larger factor limits the fit. Example: bitmap 1920x1080, canvas
                            // 800x600, factors 2.4 and 1.8, takes the other branch: height 450,
                            // top = 75, bottom = 525, full width.
                            if (widthScale < heightScale) {
                                float bitmapWidthAfterDown = bitmapWidth / heightScale;
                                left = (int) ((screenWidth - bitmapWidthAfterDown) / 2f);
                                right = left + (int) bitmapWidthAfterDown;
                                bottom = screenHeight;
                            } else {
                                float bitmapHeightAfterDown = bitmapHeight / widthScale;
                                top = (int) ((screenHeight - bitmapHeightAfterDown) / 2f);
                                bottom = top + (int) bitmapHeightAfterDown;
                                right = screenWidth;
                            }
                            setRectValue(srcRect, 0, 0, bitmapWidth, bitmapHeight);
                            setRectValue(destRect, left, top, right, bottom);
                            canvas.drawBitmap(bitmap, srcRect, destRect, null);
                            break;
                        case CENTER_CROP:
                            // The smaller factor decides the crop. Example on the other branch:
                            // 1920x1080 into 800x600 shrinks by 1.8 to about 1067 wide, trims 133
                            // canvas pixels a side, giving source columns 239 to 1679, a 4:3
                            // region.
                            if (widthScale < heightScale) {//说明横屏的区域占比更大,dest只要抠出区域的高度部分，然后插值到screen里
                                float bitmapHeightNeedScale = bitmapHeight / widthScale;//求dest里的图片区域在放大时选取的区域的高度数值
                                //求dest里图片绘制到screen里后所剩的未被填充的区域的高度
                                int screenSpaceHeight = (int) ((bitmapHeightNeedScale - screenHeight) / 2f);
                                top = (int) (screenSpaceHeight * widthScale);
                                bottom = (int) ((screenSpaceHeight + screenHeight) * widthScale);
                                right = bitmapWidth;
                            } else {
                                float bitmapWidthNeedScale = bitmapWidth / heightScale;
                                int screenSpaceWidth = (int) ((bitmapWidthNeedScale - screenWidth) / 2f);
                                left = (int) (screenSpaceWidth * heightScale);
                                right = (int) ((screenSpaceWidth + screenWidth) * heightScale);
                                bottom = bitmapHeight;
                            }
                            setRectValue(srcRect, left, top, right, bottom);
                            setRectValue(destRect, 0, 0, screenWidth, screenHeight);
                            canvas.drawBitmap(bitmap, srcRect, destRect, null);
                            break;
                        default:
                            break;
                    }
                } else if (screenWidth > bitmapWidth) {//screen的宽大于src的宽，screen的高小于src的高
                    switch (cameraScale) {
                        case FIT_CENTER:
                            // Shrinks to fit the height. Example: bitmap 480x640, canvas 600x400:
                            // factor 1.6, width 300, drawn from x 150 to 450.
                            float heightScale = (float) bitmapHeight / screenHeight;
                            float bitmapWidthAfterDown = bitmapWidth / heightScale;
                            //要从中心点向左右扩展一个区间，在这段区间之外都是空白，我们求这个区间的距离
                            left = (int) ((screenWidth - bitmapWidthAfterDown) / 2f);
                            setRectValue(srcRect, 0, 0, bitmapWidth, bitmapHeight);
                            setRectValue(destRect, left, 0, left + (int) bitmapWidthAfterDown, screenHeight);
                            canvas.drawBitmap(bitmap, srcRect, destRect, null);
                            break;
                        case CENTER_CROP:
                            //和上述FIT_CENTER模式相反是，要从中心点向上下进行扩展一个裁减的距离，求这个距离
                            float bitmapHeightScale = (float) screenWidth / bitmapWidth;
                            float screenHeightNeedBitmapScale = bitmapHeight * bitmapHeightScale;
                            int screenSpaceHeight = (int) ((screenHeightNeedBitmapScale - screenHeight) / 2f);
                            top = (int) (screenSpaceHeight / bitmapHeightScale);
                            bottom = (int) ((screenSpaceHeight + screenHeight) / bitmapHeightScale);
                            setRectValue(srcRect, 0, top, bitmapWidth, bottom);
                            setRectValue(destRect, 0, 0, screenWidth, screenHeight);
                            canvas.drawBitmap(bitmap, srcRect, destRect, null);
                            break;
                        default:
                            break;
                    }
                } else if (screenWidth < bitmapWidth) {//screen的高大于src的高，screen的宽小于src的宽
                    switch (cameraScale) {
                        case FIT_CENTER:
                            float widthScale = (float) bitmapWidth / screenWidth;
                            float bitmapHeightAfterDown = bitmapHeight / widthScale;//bitmap缩小后在screen里的高度，从中心点向上下扩展，区间之外都是空白
                            top = (int) ((screenHeight - bitmapHeightAfterDown) / 2f);
                            setRectValue(srcRect, 0, 0, bitmapWidth, bitmapHeight);
                            setRectValue(destRect, 0, top, screenWidth, top + (int) bitmapHeightAfterDown);
                            canvas.drawBitmap(bitmap, srcRect, destRect, null);
                            break;
                        case CENTER_CROP:
                            //和上述FIT_CENTER模式相反是，要从中心点向左右进行扩展一个裁减的距离，求这个距离
                            float widthNeedScale = (float) screenHeight / bitmapHeight;
                            float screenWidthNeeded = bitmapWidth * widthNeedScale;
                            int screenSpaceWidth = (int) ((screenWidthNeeded - screenWidth) / 2f);
                            left = (int) (screenSpaceWidth / widthNeedScale);
                            right = (int) ((screenSpaceWidth + screenWidth) / widthNeedScale);
                            setRectValue(srcRect, left, 0, right, bitmapHeight);
                            setRectValue(destRect, 0, 0, screenWidth, screenHeight);
                            canvas.drawBitmap(bitmap, srcRect, destRect, null);
                            break;
                        default:
                            break;
                    }
                } else {//其它情况，全选src到dest，再整幅贴到screen上去
                    setRectValue(srcRect, 0, 0, bitmapWidth, bitmapHeight);
                    setRectValue(destRect, 0, 0, screenWidth, screenHeight);
                    canvas.drawBitmap(bitmap, srcRect, destRect, null);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Posting in finally releases the locked canvas even after an early return or an
            // exception, so the next lockCanvas can succeed.
            if (canvas != null) {
                unlockCanvasAndPost(canvas);
            }
        }
    }
    private void setRectValue(Rect rect, int left, int top, int right, int bottom) {
        if (rect != null) {
            rect.left = left;
            rect.top = top;
            rect.right = right;
            rect.bottom = bottom;
        }
    }
}
