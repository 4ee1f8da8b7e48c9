/*
 * Drives a settings screen for one camera. It shows the live frames, lets the user pick the camera
 * index, rotate or flip the preview and the data, and confirm or cancel through the use case.
 * setCameraParam and setCameraParamUseCase must be called before the piece is shown, since
 * onShown, the click handlers and onPreview dereference both. Each edit builds a new CameraParam
 * copy and pushes it to the use case. Changing the camera or the preview rotation reopens the
 * camera. Data rotation and flip are applied by onPreview to each later frame, and the preview
 * flip is only stored.
 */
package com.brinorix.android.camera.param;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.camera.CameraWrapper;
import com.brinorix.android.camera.Cameras;
import com.brinorix.android.camera.R;
import com.brinorix.android.camera.preview.StubTextureViewPreviewUi;
import com.brinorix.android.camera.request.CameraRequest;
import com.brinorix.android.camera.request.OnPreviewListener;
import com.brinorix.android.camera.request.OpenCameraCallback;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.option_dialog.OptionCallback;
import com.brinorix.android.option_dialog.OptionDialogUseCase;
import com.brinorix.android.option_dialog.OptionItem;
import com.brinorix.android.yuv_utils.BitmapData;
import com.brinorix.android.yuv_utils.YuvRequest;
import com.brinorix.android.yuv_utils.YuvUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraParamPiece extends GuiPiece implements OnPreviewListener {
    private TextView cameraIdTextView;
    private FrameLayout camera_preview_parent;
    private ImageView imageView;
    /**
     * Replaced by a new copy on every edit, never mutated.
     */
    private CameraParam cameraParam;
    private CameraParamUseCase cameraParamUseCase;

    @Override
    public void onShown() {
        super.onShown();
        setCameraId();
        startCamera();
    }

    @Override
    public void onDestroy() {
        // Releases every camera held by Cameras, not only the one this screen opened.
        Cameras.getInstance().destroyAll();
        cameraParam = null;
        cameraParamUseCase = null;
        super.onDestroy();
    }

    private void setCameraId() {
        if (cameraIdTextView != null) {
            cameraIdTextView.setText("摄像头" + cameraParam.getCameraId());
        }
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        cameraIdTextView = (TextView) findViewById(R.id.camera_id_text_view);
        camera_preview_parent = (FrameLayout) findViewById(R.id.camera_preview_texture_view_layout);
        findViewById(R.id.face_engine_library_face_config_back_button).setOnClickListener((v) -> {
            cameraParamUseCase.cancel();
        });
        findViewById(R.id.confirm_button).setOnClickListener((v) -> {
            cameraParamUseCase.confirm();
        });
        findViewById(R.id.camera_id_button).setOnClickListener((v) -> {
            OptionDialogUseCase optionDialogUseCase = new OptionDialogUseCase();
            List<OptionItem> items = new ArrayList<>();
            // One option per camera index, with the current one flagged. The option position
            // therefore equals the camera index, which onConfirmOption relies on.
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                OptionItem optionItem = new OptionItem("摄像头" + i, i == cameraParam.getCameraId());
                items.add(optionItem);
            }
            Executors.getInstance().ui(new Runnable() {
                @Override
                public void run() {
                    optionDialogUseCase.start("选择摄像头ID", items, new OptionCallback() {
                        @Override
                        public void onConfirmOption(OptionItem optionItem, int position) {
                            // Picking the current index does nothing. Otherwise the old camera's
                            // close is queued on Cameras' executor, the use case and local param
                            // take the new id, and the camera is reopened.
                            if (position != cameraParam.getCameraId()) {
                                Cameras.getInstance().close(cameraParam.getCameraId());
                                cameraParamUseCase.updateCameraId(position);
                                cameraParam = CameraParam.copy(cameraParam).cameraId(position).build();
                                setCameraId();
                                startCamera();
                            }
                        }
                    }, getBox());
                }
            });
        });
        findViewById(R.id.preview_rotate_button).setOnClickListener((v) -> {
            // Cycles through 0, 90, 180 and 270; for example, 270 + 90 = 360, and 360 % 360 = 0.
            // The camera is reopened because the orientation is part of the request params, so the
            // new request no longer equals the mapped one.
            cameraParam = cameraParam.copy().previewOrientation((cameraParam.getPreviewOrientation() + 90) % 360).build();
            cameraParamUseCase.updateCameraParam(cameraParam);
            startCamera();
        });
        findViewById(R.id.preview_flip_button).setOnClickListener((v) -> {
            // Only stored and passed to the use case; the camera is not reopened.
            cameraParam = cameraParam.copy().previewFlip(!cameraParam.isPreviewFlip()).build();
            cameraParamUseCase.updateCameraParam(cameraParam);
        });
        findViewById(R.id.data_rotate_button).setOnClickListener((v) -> {
            // Affects only how onPreview converts later frames; the camera is not reopened.
            cameraParam = cameraParam.copy().dataOrientation((cameraParam.getDataOrientation() + 90) % 360).build();
            cameraParamUseCase.updateCameraParam(cameraParam);
        });
        findViewById(R.id.data_flip_button).setOnClickListener((v) -> {
            cameraParam = cameraParam.copy().dataFlip(!cameraParam.isDataFlip()).build();
            cameraParamUseCase.updateCameraParam(cameraParam);
        });
        imageView = (ImageView) findViewById(R.id.camera_data_image_view);
    }

    /**
     * Requests the param's size and preview orientation with a stub preview UI and this piece as
     * frame listener. openSync runs on the calling thread.
     */
    private void startCamera() {
        CameraRequest request = CameraRequest.create()
                .previewUi(new StubTextureViewPreviewUi())
                .cameraId(cameraParam.getCameraId())
                .previewListener(this)
                .params(CameraParams.create()
                        .width(cameraParam.getWidth())
                        .height(cameraParam.getHeight())
                        .orientation(cameraParam.getPreviewOrientation())
                        .build())
                .openCameraCallback(new OpenCameraCallback() {
                    @Override
                    public void onSuccess(String cameraId) {

                    }

                    @Override
                    public void onFailed(String errMsg) {

                    }

                    @Override
                    public void onCameraOpened(CameraWrapper cameraWrapper) {
                        // Writes back the size the camera actually uses; for example, a request
                        // for 1280x720 answered with 640x480 stores 640x480 in the param and the
                        // use case.
                        cameraParam = cameraParam.copy().width(cameraWrapper.getPreviewWidth()).height(cameraWrapper.getPreviewHeight()).build();
                        cameraParamUseCase.updateCameraParam(cameraParam);
                    }
                })
                .build();
        Cameras.getInstance().openSync(request);
    }

    @Override
    public int layout() {
        return R.layout.camera_app_param_ui;
    }


    @Override
    public void onPreview(byte[] bytes, int width, int height, int previewFormat) {
        // Turns each YUV frame into a bitmap rotated by the data orientation and flipped when data
        // flip is set.
        BitmapData bitmapData = YuvUtils.getInstance().modifyToBitmap(YuvRequest.create()
                .yuvData(bytes)
                .width(width)
                .height(height)
                .rotation(cameraParam.getDataOrientation())
                .flip(cameraParam.isDataFlip())
                .build());
        imageView.setImageBitmap(bitmapData.getBitmap());
    }

    public void setCameraParam(CameraParam cameraParam) {
        this.cameraParam = cameraParam;
    }

    public void setCameraParamUseCase(CameraParamUseCase cameraParamUseCase) {
        this.cameraParamUseCase = cameraParamUseCase;
    }
}
