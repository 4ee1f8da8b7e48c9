/*
 * Holds the settings for opening and previewing one camera: camera id, front or back face, auto
 * rotation, preview UI, parameters, scale mode, preview and open callbacks, and an optional
 * prompt. Instances have no setters and come only from the nested Builder. create() starts an
 * empty builder, and copy() starts one seeded from an existing request. Either way the builder
 * fills in default parameters and CENTER_CROP scaling before any setter runs. merge() lays another
 * request over a copy of this one and returns a new request.
 */
package com.brinorix.android.camera.request;

import com.brinorix.android.camera.param.CameraFace;
import com.brinorix.android.camera.param.CameraParams;
import com.brinorix.android.camera.param.CameraScale;
import com.brinorix.android.camera.preview.PreviewUi;

public class CameraRequest {

    // 摄像头ID
    private int cameraId;
    // 摄像头面（前置或后置）
    private CameraFace cameraFace;
    // 是否开启自动旋转
    private boolean autoOrientation;
    // 预览的UI
    private PreviewUi previewUi;
    // 参数
    private CameraParams params;
    // 预览接口
    private OnPreviewListener previewListener;
    // 打开摄像头的事件通知
    private OpenCameraCallback openCameraCallback;
    // 缩放
    private CameraScale cameraScale;

    // 可选的提示
    private String prompt;

    /**
     * Private so that every instance comes from Builder.build(), which writes the fields directly.
     */
    private CameraRequest() {
    }

    /**
     * 创建builder
     */
    public static CameraRequest.Builder create() {
        // Even an empty builder gets default CameraParams and CENTER_CROP scale, because the
        // no-argument constructor delegates to the copying one with null.
        return new CameraRequest.Builder();
    }

    /**
     * 获取摄像头的序号
     */
    @Deprecated
    public int getIndex() {
        return getCameraId();
    }

    /**
     * 获取摄像头的ID
     */
    public int getCameraId() {
        return cameraId;
    }

    /**
     * 获取摄像头的面
     */
    public CameraFace getCameraFace() {
        return cameraFace;
    }

    /**
     * 获取预览的UI
     */
    public PreviewUi getPreviewUi() {
        return previewUi;
    }

    /**
     * 获取摄像头的参数
     */
    public CameraParams getParams() {
        return params;
    }

    /**
     * 获取摄像头预览回调
     */
    public OnPreviewListener getPreviewListener() {
        return previewListener;
    }

    /**
     * 获取打开摄像头事件回调
     */
    public OpenCameraCallback getOpenCameraCallback() {
        return openCameraCallback;
    }

    /**
     * 是否自动旋转
     */
    public boolean isAutoOrientation() {
        return autoOrientation;
    }

    /**
     * 获取缩放参数
     */
    public CameraScale getCameraScale() {
        return cameraScale;
    }

    /**
     * 获取可选的提示
     */
    public String getPrompt() {
        return prompt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof means an instance of a subclass never
        // equals a plain CameraRequest.
        if (o == null || getClass() != o.getClass()) return false;
        CameraRequest request = (CameraRequest) o;
        // Callbacks, the preview UI and params are compared with their own equals(), so two
        // requests with separately created but otherwise alike listeners match only if those
        // listener classes define equals().
        return cameraId == request.cameraId
                && autoOrientation == request.autoOrientation
                && isSame(cameraFace, request.cameraFace)
                && isSame(cameraScale, request.cameraScale)
                && isSame(previewUi, request.previewUi)
                && isSame(params, request.params)
                && isSame(previewListener, request.previewListener)
                && isSame(prompt, request.prompt)
                && isSame(openCameraCallback, request.openCameraCallback);
    }

    /**
     * Two nulls count as equal, and a null first argument against a non-null second one does not;
     * otherwise the result is o1.equals(o2).
     */
    private boolean isSame(Object o1, Object o2) {
        if (o1 == null && o2 == null) {
            return true;
        }
        if (o1 == null) {
            return false;
        }
        return o1.equals(o2);
    }

    /**
     * 合并成一个新的请求
     *
     * @param another 要合并的对象
     * @return 合并后对一个新的CameraRequest对象
     */
    public CameraRequest merge(CameraRequest another) {
        // A null argument returns this very instance, not a copy.
        if (another == null) {
            return this;
        }
        CameraRequest.Builder builder = copy();
        // cameraId is a primitive, so it is always taken from another, even when another never set
        // it. For example, this has id 1 and another was built without cameraId(), so the merged
        // request gets 0.
        builder.cameraId(another.cameraId);
        builder.autoOrientation(this.autoOrientation);

        // Object fields are only overwritten when another's value is non-null. Requests made by
        // Builder always carry non-null params and cameraScale, so those two always pass the
        // check. For params, the builder merges them into the existing ones rather than replacing
        // them.
        if (another.params != null) {
            builder.params(another.params);
        }
        if (another.cameraFace != null) {
            builder.cameraFace(another.cameraFace);
        }
        if (another.cameraScale != null) {
            builder.cameraScale(another.cameraScale);
        }
        if (another.previewUi != null) {
            builder.previewUi(another.previewUi);
        }
        if (another.openCameraCallback != null) {
            builder.openCameraCallback(another.openCameraCallback);
        }
        if (another.previewListener != null) {
            builder.previewListener(another.previewListener);
        }
        if (another.prompt != null) {
            builder.prompt(another.prompt);
        }
        // A new request is built, so neither this nor another is changed.
        return builder.build();
    }

    public Builder copy() {
        return new Builder(this);
    }

    /**
     * 复制对象生产一个Builder
     */
    @Deprecated
    public Builder newBuilder() {
        return copy();
    }

    /**
     * Builder类，来创建CameraRequest
     */
    public static class Builder {

        // 摄像头id
        private int cameraId;
        // 摄像头面（前置或后置）
        private CameraFace cameraFace;
        // 是否开启自动旋转
        private boolean autoOrientation;
        // 预览的UI
        private PreviewUi previewUi;
        // 参数
        private CameraParams params;
        // 预览回调
        private OnPreviewListener previewListener;
        // 打开摄像头事件回调
        private OpenCameraCallback openCameraCallback;
        // 缩放参数
        private CameraScale cameraScale;

        // 可选的提示
        private String prompt;

        /**
         * another is null when called from the no-argument constructor, and then only the defaults
         * below apply.
         */
        private Builder(CameraRequest another) {
            if (another != null) {
                cameraId = another.cameraId;
                autoOrientation = another.autoOrientation;
                cameraFace = another.cameraFace;
                cameraScale = another.cameraScale;
                previewUi = another.previewUi;
                params = another.params;
                previewListener = another.previewListener;
                openCameraCallback = another.openCameraCallback;
                prompt = another.prompt;
            }
            // 设置参数默认构造
            if (params == null) {
                params = CameraParams.create().build();
            }

            if (cameraScale == null) {
                cameraScale = CameraScale.CENTER_CROP;
            }

        }

        private Builder() {
            this(null);
        }

        /**
         * 设置摄像头的物理序号
         */
        @Deprecated
        public Builder index(int index) {
            return cameraId(index);
        }

        /**
         * 设置摄像头id
         */
        public Builder cameraId(int cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        /**
         * 设置是否开启自动旋转功能
         */
        public Builder autoOrientation(boolean auto) {
            autoOrientation = auto;
            return this;
        }

        /**
         * 设置前置或者后置摄像头
         */
        public Builder cameraFace(CameraFace cameraFace) {
            this.cameraFace = cameraFace;
            return this;
        }

        /**
         * 设置缩放模式
         */
        public Builder cameraScale(CameraScale cameraScale) {
            // Passing null here clears the CENTER_CROP default, so a built request can carry a
            // null scale.
            this.cameraScale = cameraScale;
            return this;
        }

        /**
         * 设置预览的UI
         */
        public Builder previewUi(PreviewUi previewUi) {
            this.previewUi = previewUi;
            return this;
        }

        /**
         * 设置摄像头的参数（与已有参数合并）
         */
        public Builder params(CameraParams params) {
            // Relies on this.params being non-null, which the constructor guarantees. The result
            // is whatever CameraParams.merge returns, not simply the argument.
            this.params = this.params.merge(params);
            return this;
        }

        /**
         * 设置预览接口
         */
        public Builder previewListener(OnPreviewListener listener) {
            previewListener = listener;
            return this;
        }

        /**
         * 设置打开相机的事件回调
         */
        public Builder openCameraCallback(OpenCameraCallback callback) {
            openCameraCallback = callback;
            return this;
        }

        /**
         * 设置可选的提示
         */
        public Builder prompt(String prompt) {
            this.prompt = prompt;
            return this;
        }

        /**
         * 构建成CameraRequest
         */
        public CameraRequest build() {
            // Fields are copied by reference into a fresh request. Calling setters on the builder
            // afterwards reassigns the builder's own fields and leaves this request unchanged, so
            // one builder can produce several requests.
            CameraRequest request = new CameraRequest();
            request.cameraId = cameraId;
            request.cameraScale = cameraScale;
            request.autoOrientation = autoOrientation;
            request.cameraFace = cameraFace;
            request.previewUi = previewUi;
            request.params = this.params;
            request.previewListener = previewListener;
            request.openCameraCallback = openCameraCallback;
            request.prompt = prompt;
            return request;
        }
    }
}
