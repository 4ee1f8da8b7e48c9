/*
 * Describes how a camera should be opened and previewed: id, face, scale, orientation flag,
 * preview UI, params, two callbacks, crop rectangle, prompt and two optional flags. The fields
 * have no setters, so values come only from Builder, which create() starts empty and copy()
 * pre-fills from an existing request. The builder keeps params and cameraScale non-null by default
 * (an empty CameraParams build and CENTER_CROP), and its params setter merges instead of
 * replacing. merge() lays another request over this one, and equals() compares all fourteen
 * fields.
 */
package com.brinorix.android.camerax.preview;

import android.graphics.Rect;

import com.brinorix.android.camera.param.CameraFace;
import com.brinorix.android.camera.param.CameraParams;
import com.brinorix.android.camera.param.CameraScale;
import com.brinorix.android.camera.preview.PreviewUi;
import com.brinorix.android.camera.request.OpenCameraCallback;

public class CameraXRequest {
    private int cameraId;
    private CameraScale cameraScale;
    private boolean autoOrientation;
    private CameraFace cameraFace;
    private PreviewUi previewUi;
    private CameraParams params;
    private OpenCameraCallback openCameraCallback;
    private String cameraName;
    private String previewId;
    private CameraXPreviewListener cameraXPreviewListener;
    private Rect rect;
    /**
     * Boxed so that null means never set: merge skips null values, and isCrossProcessDraw then
     * returns null, which throws NullPointerException if unboxed straight into a boolean.
     */
    private Boolean crossProcessDraw;
    private String prompt;
    /**
     * Same null-means-unset rule as crossProcessDraw.
     */
    private Boolean autoCrop;

    /**
     * Private so that instances are only filled in by Builder.build().
     */
    private CameraXRequest() {
    }

    public static Builder create() {
        return new Builder();
    }

    /**
     * Old name kept as an alias of getCameraId.
     */
    @Deprecated
    public int getIndex() {
        return getCameraId();
    }

    public int getCameraId() {
        return cameraId;
    }

    public CameraFace getCameraFace() {
        return cameraFace;
    }

    public PreviewUi getPreviewUi() {
        return previewUi;
    }

    public CameraParams getParams() {
        return params;
    }

    public boolean isAutoOrientation() {
        return autoOrientation;
    }

    public CameraScale getCameraScale() {
        return cameraScale;
    }

    public OpenCameraCallback getOpenCameraCallback() {
        return openCameraCallback;
    }

    public String getCameraName() {
        return cameraName;
    }

    public String getPreviewId() {
        return previewId;
    }

    public CameraXPreviewListener getCameraXPreviewListener() {
        return cameraXPreviewListener;
    }

    public Rect getRect() {
        return rect;
    }

    public Boolean isCrossProcessDraw() {
        return crossProcessDraw;
    }

    public String getPrompt() {
        return prompt;
    }

    public Boolean isAutoCrop() {
        return autoCrop;
    }

    /**
     * Primitives compare with == and all other fields go through isSame, so two null fields count
     * as equal; the callback and listener fields use their own equals.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null || getClass() != object.getClass())
            return false;
        CameraXRequest other = (CameraXRequest) object;
        return this.cameraId == other.cameraId &&
                this.autoOrientation == other.autoOrientation &&
                isSame(cameraFace, other.cameraFace) &&
                isSame(cameraScale, other.cameraScale) &&
                isSame(previewUi, other.previewUi) &&
                isSame(params, other.params) &&
                isSame(openCameraCallback, other.openCameraCallback) &&
                isSame(cameraName, other.cameraName) &&
                isSame(previewId, other.previewId) &&
                isSame(cameraXPreviewListener, other.cameraXPreviewListener) &&
                isSame(rect, other.rect) &&
                isSame(crossProcessDraw, other.crossProcessDraw) &&
                isSame(prompt, other.prompt) &&
                isSame(autoCrop, other.autoCrop);
    }

    /**
     * Null-safe equality: two nulls match, a null a against a non-null b does not, and otherwise
     * a.equals(b) decides, which by the equals contract is false for a null b.
     */
    private boolean isSame(Object a, Object b) {
        if (a == null && b == null) {
            return true;
        } else if (a == null) {
            return false;
        } else {
            return a.equals(b);
        }
    }

    /**
     * Returns a new request built from a copy of this one with other laid on top; a null other
     * returns this same instance, not a copy. Reference and boxed fields of other replace this
     * request's values only when non-null, e.g. this.prompt "a" with other.prompt null keeps "a".
     */
    public CameraXRequest merge(CameraXRequest other) {
        if (other == null) return this;

        final Builder builder = copy();

        // cameraId and autoOrientation are primitives with no unset state, so other's values
        // always win here, even a default 0 or false.
        builder.cameraId(other.cameraId);
        builder.autoOrientation(other.autoOrientation);

        CameraParams otherParams = other.params;
        if (otherParams != null) {
            // Goes through Builder.params, which calls merge on the copied params rather than
            // replacing them.
            builder.params(otherParams);
        }

        CameraFace otherCameraFace = other.cameraFace;
        if (otherCameraFace != null) {
            builder.cameraFace(otherCameraFace);
        }

        CameraScale otherCameraScale = other.cameraScale;
        if (otherCameraScale != null) {
            builder.cameraScale(otherCameraScale);
        }

        PreviewUi otherPreviewUi = other.previewUi;
        if (otherPreviewUi != null) {
            builder.previewUi(otherPreviewUi);
        }

        OpenCameraCallback otherOpenCameraCallback = other.openCameraCallback;
        if (otherOpenCameraCallback != null) {
            builder.openCameraCallback(otherOpenCameraCallback);
        }

        String otherCameraName = other.cameraName;
        if (otherCameraName != null) {
            builder.cameraName(otherCameraName);
        }

        String otherPreviewId = other.previewId;
        if (otherPreviewId != null) {
            builder.previewId(otherPreviewId);
        }

        CameraXPreviewListener otherCameraXPreviewListener = other.cameraXPreviewListener;
        if (otherCameraXPreviewListener != null) {
            builder.cameraXPreviewListener(otherCameraXPreviewListener);
        }

        Rect otherRect = other.rect;
        if (otherRect != null) {
            builder.rect(otherRect);
        }

        Boolean otherCrossProcessDraw = other.crossProcessDraw;
        // The setter takes a primitive boolean, so this null check is what keeps auto-unboxing
        // from throwing; the same holds for autoCrop below.
        if (otherCrossProcessDraw != null) {
            builder.crossProcessDraw(otherCrossProcessDraw);
        }

        String otherPrompt = other.prompt;
        if (otherPrompt != null) {
            builder.prompt(otherPrompt);
        }

        Boolean otherAutoCrop = other.autoCrop;
        if(otherAutoCrop!=null){
            builder.autoCrop(otherAutoCrop);
        }

        return builder.build();
    }

    /**
     * Builder pre-filled with this request's values. The referenced objects are shared, so builder
     * setters change only the builder, but mutating a shared Rect or params object affects both.
     */
    public Builder copy() {
        return new Builder(this);
    }

    /**
     * Old name kept as an alias of copy.
     */
    @Deprecated
    public Builder newBuilder() {
        return copy();
    }

    /**
     * Mutable staging object; build() may be called more than once, each call producing a new
     * request from the current values.
     */
    public static class Builder {

        private int cameraId;
        private boolean autoOrientation;
        private CameraFace cameraFace;
        private CameraScale cameraScale;
        private PreviewUi previewUi;
        private CameraParams params;
        private OpenCameraCallback openCameraCallback;
        private String cameraName;
        private String previewId;
        private CameraXPreviewListener cameraXPreviewListener;
        private Rect rect;
        private Boolean crossProcessDraw;
        private String prompt;
        private Boolean autoCrop;

        /**
         * A null request leaves every field at its Java default. params and cameraScale are then
         * filled when null, so every built request has both unless cameraScale(null) is called
         * afterwards.
         */
        private Builder(CameraXRequest request) {
            if (request != null) {
                this.cameraId = request.cameraId;
                this.autoOrientation = request.autoOrientation;
                this.cameraFace = request.cameraFace;
                this.cameraScale = request.cameraScale;
                this.previewUi = request.previewUi;
                this.params = request.params;
                this.openCameraCallback = request.openCameraCallback;
                this.cameraName = request.cameraName;
                this.previewId = request.previewId;
                this.cameraXPreviewListener = request.cameraXPreviewListener;
                this.rect = request.rect;
                this.crossProcessDraw = request.crossProcessDraw;
                this.prompt = request.prompt;
                this.autoCrop = request.autoCrop;
            }
            // Must be non-null here because params(val) calls merge on the value already held.
            if (null == this.params) {
                this.params = CameraParams.create().build();
            }
            if (null == this.cameraScale) {
                this.cameraScale = CameraScale.CENTER_CROP;
            }
        }

        private Builder() {
            this(null);
        }

        /**
         * Old name kept as an alias of cameraId.
         */
        @Deprecated
        public Builder index(int val) {
            return cameraId(val);
        }

        public Builder cameraId(int val) {
            this.cameraId = val;
            return this;
        }

        public Builder autoOrientation(boolean val) {
            this.autoOrientation = val;
            return this;
        }

        public Builder cameraFace(CameraFace val) {
            this.cameraFace = val;
            return this;
        }

        public Builder cameraScale(CameraScale val) {
            this.cameraScale = val;
            return this;
        }

        public Builder previewUi(PreviewUi val) {
            this.previewUi = val;
            return this;
        }

        /**
         * Combines val with the params already held through CameraParams.merge instead of
         * assigning it; what the result keeps depends on that merge.
         */
        public Builder params(CameraParams val) {
            this.params = this.params.merge(val);
            return this;
        }

        public Builder openCameraCallback(OpenCameraCallback val) {
            this.openCameraCallback = val;
            return this;
        }

        public Builder cameraName(String val) {
            this.cameraName = val;
            return this;
        }

        public Builder previewId(String val) {
            this.previewId = val;
            return this;
        }

        public Builder cameraXPreviewListener(CameraXPreviewListener val) {
            this.cameraXPreviewListener = val;
            return this;
        }

        public Builder rect(Rect val) {
            this.rect = val;
            return this;
        }

        /**
         * Takes a primitive and stores it boxed, so once this is called the field can't be null in
         * the built request.
         */
        public Builder crossProcessDraw(boolean val) {
            this.crossProcessDraw = val;
            return this;
        }

        public Builder prompt(String val) {
            this.prompt = val;
            return this;
        }

        public Builder autoCrop(boolean val) {
            this.autoCrop = val;
            return this;
        }

        /**
         * Copies each field by reference into a fresh request; later setter calls on this builder
         * don't change requests already built.
         */
        public CameraXRequest build() {
            CameraXRequest cameraRequest = new CameraXRequest();
            cameraRequest.cameraId = this.cameraId;
            cameraRequest.cameraScale = this.cameraScale;
            cameraRequest.autoOrientation = this.autoOrientation;
            cameraRequest.cameraFace = this.cameraFace;
            cameraRequest.previewUi = this.previewUi;
            cameraRequest.params = this.params;
            cameraRequest.openCameraCallback = this.openCameraCallback;
            cameraRequest.cameraName = this.cameraName;
            cameraRequest.previewId = this.previewId;
            cameraRequest.cameraXPreviewListener = this.cameraXPreviewListener;
            cameraRequest.rect = this.rect;
            cameraRequest.crossProcessDraw = this.crossProcessDraw;
            cameraRequest.prompt = this.prompt;
            cameraRequest.autoCrop = this.autoCrop;
            return cameraRequest;
        }
    }
}
