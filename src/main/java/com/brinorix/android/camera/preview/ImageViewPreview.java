package com.brinorix.android.camera.preview;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinorix.android.camera.CameraWrapper;
import com.brinorix.android.camera.param.CameraParams;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.yuv_utils.BitmapData;
import com.brinorix.android.yuv_utils.YuvRequest;
import com.brinorix.android.yuv_utils.YuvUtils;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Draws preview frames into an ImageView by converting each YUV frame to a bitmap on a background
 * thread.
 */
public class ImageViewPreview implements PreviewUi{
    private volatile boolean drawing=false;
    private final ImageView imageView;
    private final Object signal=new Object();
    /**
     * A single thread means only one conversion runs at a time.
     */
    private final ThreadPoolExecutor drawThread= Executors.getInstance().createSingleThreadExecutor("canvas");

    public ImageViewPreview(ViewGroup parent) {
        imageView=new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(imageView);
    }

    @Override
    public void checkIfReady(Callback callback) {
        // imageView is set in the constructor and never null, so readiness is reported at once.
        if (imageView != null){
            callback.onReady();
        }
    }

    @Override
    public void setCamera(CameraWrapper camera) {

    }

    @Override
    public void removeCamera(CameraWrapper camera) throws Exception {

    }

    @Override
    public void onPreview(byte[] data, int width, int height,CameraParams params) {
        // Frames that arrive while one is being drawn are dropped, not queued, so a slow
        // conversion does not build a backlog.
        synchronized (signal){
            if (drawing){
                return;
            }
        }
        drawThread.execute(()->{
            try {
                // Checked again on the worker because several frames can be queued before the
                // first task sets the flag.
                synchronized (signal){
                    if (drawing){
                        return;
                    }
                    drawing=true;
                }
                // modify to bitmap
                if (imageView!=null){
                    // With null params the frame is neither flipped nor rotated.
                    BitmapData bitmapData=YuvUtils.getInstance().modifyToBitmap(YuvRequest.create()
                            .yuvData(data)
                            .width(width)
                            .height(height)
                            .flip(params != null && params.getFlip())
                            .rotation(params !=null ? params.getOrientation() : 0)
                            .build());
                    // The bitmap must be set on the UI thread, so only the conversion stays on the
                    // worker.
                    Executors.getInstance().ui(()->{
                        imageView.setImageBitmap(bitmapData.getBitmap());
                    });
                }

                synchronized (signal){
                    drawing=false;
                }
            }catch (Exception e){
                synchronized (signal){
                    drawing=false;
                }
                e.printStackTrace();
            }
        });
    }

    @Override
    public void destroy() {
        if (imageView != null){
            imageView.setImageBitmap(null);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ImageViewPreview that = (ImageViewPreview) obj;
        return isSame(imageView,that.imageView);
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


}
