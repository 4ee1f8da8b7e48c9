/*
 * Shows the live camera preview and turns one frame into a picture. onCreateView grabs the preview
 * SurfaceView's Surface once it exists and, when more than one Box is registered, prepares a
 * CameraAppSecondPiece; onShown puts that piece into the last Box, starts the preview and arms the
 * button. Each preview frame is kept in lastFrame and drawn by an OpenGl renderer sized to it; a
 * click converts lastFrame to a Bitmap for the callback and removes this piece. onHidden stops the
 * preview and onDestroy frees the renderer and converter.
 */
package com.brinorix.android.camera_client.take_picture;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.camera_client.CameraClient;
import com.brinorix.android.camera_client.CameraFrame;
import com.brinorix.android.camera_client.R;
import com.brinorix.android.native_open_gl.NativeOpenGl;
import com.brinorix.android.native_open_gl.OpenGl;
import com.brinorix.android.yuv_utils.Nv21ToBitmapProcessor;
import com.brinorix.android.yuv_utils.YuvUtils;

import java.util.List;

/**
 * 展示主界面，上有一个surface，用来展示摄像机预览<br>
 * 如果检测到有多个箱体，会在最后一个箱体中加入二级界面<br>
 * 点击拍照按钮后，把最后一帧转换成bitmap交给回调，然后移除自身<br>
 */
public class CameraAppMainPiece extends GuiPiece {
    private final TakePictureCallback callback;
    private Nv21ToBitmapProcessor nv21Processor;
    private View takePictureButton;
    /**
     * Set by the preview handler and read by the click handler; null until the first frame
     * arrives, so earlier clicks do nothing.
     */
    private CameraFrame lastFrame;
    private OpenGl openGl;
    private Surface surface;
    private List<Box> boxes;
    private CameraAppSecondPiece secondPiece;

    public CameraAppMainPiece(TakePictureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreateView(ViewGroup container, Context piecesContext) {
        super.onCreateView(container, piecesContext);
        takePictureButton = findViewById(R.id.take_picture_button);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_layout);
        if (surfaceView != null && surfaceView.getHolder() != null) {
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // Until this runs, frames are stored but not drawn, because the frame handler
                    // skips rendering while surface is null.
                    surface = holder.getSurface();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
        }
        // Read here and relied on by onShown and onHidden, so onCreateView has to run before them.
        boxes = Boxes.getInstance().getBoxes();
        if (boxes.size() > 1) {
            secondPiece = new CameraAppSecondPiece();
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        if (boxes.size() > 1) {
            boxes.get(boxes.size() - 1).add(secondPiece);
        }
        takePictureButton.setOnClickListener(v -> {
            if (lastFrame == null) {
                return;
            }
            if (callback != null) {
                //转换器按第一次拍照时的帧尺寸创建
                if (nv21Processor == null) {
                    nv21Processor = YuvUtils.getInstance().createNv21ToBitmapProcessor(lastFrame.getWidth(), lastFrame.getHeight());
                }
                nv21Processor.process(lastFrame.getNv21());
                callback.onPictureTaken(nv21Processor.getOutput());
            }
            // Once a frame has arrived, a click removes the piece even when no callback was given.
            remove();
        });

        // The lambda parameter shadows the field, hence the qualified assignment.
        CameraClient.getInstance().startPreview("拍照", lastFrame -> {
            CameraAppMainPiece.this.lastFrame = lastFrame;
            if (surface != null) {
                // A frame that creates or recreates the renderer is only stored, not fed; drawing
                // starts with the next frame of the same size. E.g. after 640x480 frames, the
                // first 1280x720 frame destroys and rebuilds the renderer, and only the 1280x720
                // frames after it are drawn.
                if (openGl == null) {
                    openGl = NativeOpenGl.getInstance().create(surface, lastFrame.getWidth(), lastFrame.getHeight());
                } else if (!openGl.isMatch(lastFrame.getWidth(), lastFrame.getHeight())) {
                    openGl.destroy();
                    openGl = NativeOpenGl.getInstance().create(surface, lastFrame.getWidth(), lastFrame.getHeight());
                } else {
                    openGl.feedByteArray(lastFrame.getNv21());
                }
            }
        });
    }

    @Override
    public void onHidden() {
        if (boxes.size() > 1) {
            secondPiece.remove();
        }
        // onShown starts the preview again.
        CameraClient.getInstance().stopPreview("拍照");
        super.onHidden();
    }

    @Override
    public void onDestroy() {
        // Fields are nulled so a repeated onDestroy does not destroy the same objects twice.
        if (openGl != null) {
            openGl.destroy();
            openGl = null;
        }
        if (nv21Processor != null) {
            nv21Processor.destroy();
            nv21Processor = null;
        }
        super.onDestroy();
    }

    @Override
    public int layout() {
        return R.layout.camera_client_main_piece;
    }
}
