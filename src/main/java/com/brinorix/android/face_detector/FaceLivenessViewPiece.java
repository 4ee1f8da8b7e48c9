/*
 * Runs a face liveness check on screen: it sizes a centred camera preview from the display, opens
 * the front camera and passes every NV21 frame to a liveness strategy from the face SDK. The
 * strategy is built on the first frame it receives, or again after a recollect clears it. It
 * reports back through onLivenessCompletion and the view callbacks, which update the round
 * overlay's tips, progress count and action animation. A final OK keeps the highest-scoring image
 * as Base64 and as a Bitmap, then closes with Result.OK; a detection timeout opens a dialog that
 * either restarts the check or closes the piece. Screen brightness is raised on creation and
 * restored in onDestroy.
 */
package com.brinorix.android.face_detector;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.ILivenessStrategy;
import com.baidu.idl.face.platform.ILivenessStrategyCallback;
import com.baidu.idl.face.platform.ILivenessViewCallback;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.manager.TimeManager;
import com.baidu.idl.face.platform.model.FaceExtInfo;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.ViewPiece;
import com.brinorix.android.camera.CameraWrapper;
import com.brinorix.android.camera.Cameras;
import com.brinorix.android.camera.param.CameraFace;
import com.brinorix.android.camera.param.CameraParams;
import com.brinorix.android.camera.param.CameraScale;
import com.brinorix.android.camera.preview.TextureViewPreview;
import com.brinorix.android.camera.request.OpenCameraCallback;
import com.brinorix.android.camerax.CameraX;
import com.brinorix.android.camerax.preview.CameraXModel;
import com.brinorix.android.camerax.preview.CameraXPreviewListener;
import com.brinorix.android.camerax.preview.CameraXRequest;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.face_detector.databinding.FaceDetectManagerLivenessViewPieceBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the callbacks of the SDK strategy and view, of the timeout dialog and of the volume
 * receiver, so all of them change the same fields and views on this piece.
 */
class FaceLivenessViewPiece extends ViewPiece<FaceDetectManagerLivenessViewPieceBinding> implements
        FaceTimeoutViewPiece.OnTimeoutDialogClickListener, VolumeUtils.VolumeCallback,
        ILivenessStrategyCallback, ILivenessViewCallback{


    public View mViewBg;
    protected BroadcastReceiver mVolumeReceiver;
    private final Rect mPreviewRect = new Rect();
    protected FaceConfig mFaceConfig;
    protected View mCloseView;
    protected ImageView mSoundView;
    protected ILivenessStrategy mILivenessStrategy;
    /**
     * Written by the sound toggle and by volumeChanged, and read in the preview listener when the
     * strategy is built; volatile makes the latest write visible to whichever thread runs that
     * listener.
     */
    protected volatile boolean mIsEnableSound = false;
    /**
     * Once true, onPreview drops every frame and onLivenessCompletion stops refreshing the tips,
     * so nothing reaches the strategy after the result is taken.
     */
    protected boolean mIsCompletion = false; // 是否已经完成活体检测
    protected FaceDetectRoundView mFaceDetectRoundView;
    protected Drawable mTipsIcon;
    protected TextView mTipsTopView;
    protected FrameLayout mFrameLayout;
    protected View mRootView;
    protected LinearLayout mImageLayout;
    protected LinearLayout mImageLayout2;
    private RelativeLayout mRelativeAddImageView;
    private ImageView mImageAnim;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Stays null until an OK completion runs getBestImage, and is also null when both image maps
     * are empty or the data cannot be decoded.
     */
    private Bitmap bestImage;
    private String bestImageBase64;
    private FaceTimeoutViewPiece mTimeoutDialog;
    /**
     * Set by setCurrentLiveType and used only by loadAnimSource to pick the hint animation; while
     * null, no animation is loaded.
     */
    private LivenessTypeEnum mLivenessType = null;
    /**
     * Wraps the inner FrameLayout made in initViews; it is handed to the camera request and
     * queried for its scaled size when the strategy is built.
     */
    private TextureViewPreview previewUi;
    /**
     * Assigned by the open-camera callback, so it is null until the camera opens; onPreview reads
     * its orientation and stopPreview closes it by id.
     */
    private CameraWrapper camera;

    @Override
    protected Class<FaceDetectManagerLivenessViewPieceBinding> getBindingClass() {
        return FaceDetectManagerLivenessViewPieceBinding.class;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        // Runs before initViews so the original level is stored in currentBright before anything
        // else changes.
        setScreenBright();
        initViews();
    }

    /**
     * -1 means the brightness was never read, and onDestroy restores it only when the value is
     * zero or more.
     */
    private int currentBright = -1;

    /*提高当前屏幕亮度*/
    private void setScreenBright() {
        /*获取屏幕的亮度*/
        currentBright = BrightnessUtils.getScreenBrightness((Activity) getContext());
        // Raises the level by a fixed 100 over the current value, so a level of 80 becomes 180.
        BrightnessUtils.setBrightness((Activity) getContext(), currentBright + 100);
    }
    /**
     * Reads the SDK config, wires the views and listeners, registers the volume receiver and
     * finally queues startPreview; every view field used by the callbacks is assigned here.
     */
    protected void initViews() {
        mFaceConfig = FaceSDKManager.getInstance().getFaceConfig();
        // 播放声音
        AudioManager audioManager = (AudioManager)
                getContext().getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Sound needs both a music volume above zero and the config flag, so a muted stream keeps
        // sound off even when the config enables it.
        mIsEnableSound = streamVolume > 0 && mFaceConfig.isSound();

        mRootView = findViewById(R.id.liveness_root_layout);
        mFrameLayout = mRootView.findViewById(R.id.liveness_surface_layout);
        int[] displaySize = getDisplaySize();
        int width = displaySize[0];
        int height = displaySize[1];
        // The preview box is 0.75 × 0.9 of the display width with a 640:480 height; a 1080 px wide
        // display gives 1080 × 0.675 = 729 px wide and 729 × 640 / 480 = 972 px tall.
        float scale = 0.75f;
        float secondScale = 0.9f;
        float scaledWidth = width * scale * secondScale;
        int previewWidth = (int) scaledWidth;
        int previewHeight = (int) (scaledWidth * 640f / 480f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(previewWidth,
                previewHeight, Gravity.CENTER);

        // A child FrameLayout carries the computed size and centre gravity, so the preview fills
        // exactly that box inside liveness_surface_layout instead of the whole surface.
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(lp);
        mFrameLayout.addView(frameLayout);
        previewUi = new TextureViewPreview(frameLayout);
        // 关闭当前页面
        View closeView = mRootView.findViewById(R.id.liveness_close);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without a result, unlike the OK path that passes Result.OK.
                remove();
            }
        });
        mFaceDetectRoundView = (FaceDetectRoundView) mRootView.findViewById(R.id.liveness_face_round);
        // Puts the round overlay in active-liveness mode before any tips or progress are set on
        // it.
        mFaceDetectRoundView.setIsActiveLive(true);
        mCloseView = mRootView.findViewById(R.id.liveness_close);

        // 开启/关闭声音
        mSoundView = (ImageView) mRootView.findViewById(R.id.liveness_sound);
        mSoundView.setImageResource(mIsEnableSound ?
                R.mipmap.face_detect_manager_icon_titlebar_voice2
                : R.drawable.face_detect_manager_collect_image_voice_selector);
        mSoundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new flag reaches a running strategy at once; if none exists yet, onPreview
                // reads mIsEnableSound when it builds one.
                mIsEnableSound = !mIsEnableSound;
                mSoundView.setImageResource(mIsEnableSound ?
                        R.mipmap.face_detect_manager_icon_titlebar_voice2
                        : R.drawable.face_detect_manager_collect_image_voice_selector);
                if (mILivenessStrategy != null) {
                    mILivenessStrategy.setLivenessStrategySoundEnable(mIsEnableSound);
                }
            }
        });

        mTipsTopView = (TextView) mRootView.findViewById(R.id.liveness_top_tips);
        mImageLayout = (LinearLayout) mRootView.findViewById(R.id.liveness_result_image_layout);
        mImageLayout2 = (LinearLayout) mRootView.findViewById(R.id.liveness_result_image_layout2);
        mRelativeAddImageView = (RelativeLayout) mRootView.findViewById(R.id.relative_add_image_view);
        // Only queues the hint ImageView creation; the view is added later, once the round view
        // has been laid out.
        addImageView();

        mViewBg = findViewById(R.id.view_live_bg);

        // Makes the hardware volume keys change the music stream, the same stream whose volume
        // decides whether sound is on.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        // The null check prevents a second registration; onDestroy unregisters the receiver and
        // clears the field.
        if (mVolumeReceiver == null) {
            mVolumeReceiver = VolumeUtils.registerVolumeReceiver(getContext(),
                    this);
        }
        if (mFaceDetectRoundView != null) {
            String topText = "请将脸移入取景框";
            mFaceDetectRoundView.setTipTopText(topText);
        }

        // Queued on the UI executor, so it runs after initViews returns and previewUi and
        // mFaceDetectRoundView are already set for the preview listener.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                startPreview();
            }
        });
    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        // Tips are refreshed only until the first OK; that OK sets mIsCompletion, so the check
        // below is true in the same call and the result is taken right away.
        if (!mIsCompletion) {
            onRefreshView(status, message, currentLivenessCount);
            if (status == FaceStatusNewEnum.OK) {
                mIsCompletion = true;
            }
        }

        // The crop and source maps hold the captured images; the best one is saved before remove
        // so callers can read it through the getters.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            // 获取最佳图片
            getBestImage(base64ImageCropMap, base64ImageSrcMap);
            remove(Result.OK);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            if (mViewBg != null) {
                mViewBg.setVisibility(View.VISIBLE);
            }
            showMessageDialog();
        }
    }

    public Bitmap getBestImage() {
        return bestImage;
    }

    public String getBestImageBase64() {
        return bestImageBase64;
    }

    /**
     * Dismisses the dialog and hides the background, then resets and drops the strategy while the
     * camera keeps running, so the next preview frame builds a new strategy and the check starts
     * over.
     */
    @Override
    public void onRecollect() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.remove();
        }
        if (mViewBg != null) {
            mViewBg.setVisibility(View.GONE);
        }
        if (mILivenessStrategy != null) {
            mILivenessStrategy.reset();
            mILivenessStrategy = null;
        }
    }

    @Override
    public void onReturn() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.remove();
        }
        remove();
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }


    /**
     * Teardown order: stop the strategy, unregister the volume receiver, zero the progress ring,
     * close the camera, clear the completion flag, restore the saved brightness, then let the base
     * class finish.
     */
    @Override
    public void onDestroy() {
        if (mILivenessStrategy != null) {
            mILivenessStrategy.reset();
            mILivenessStrategy = null;
        }
        if (mVolumeReceiver != null) {
            VolumeUtils.unRegisterVolumeReceiver(getContext(), mVolumeReceiver);
            mVolumeReceiver = null;
        }
        if (mFaceDetectRoundView != null) {
            mFaceDetectRoundView.setProcessCount(0, mFaceConfig.getLivenessTypeList().size());
        }

        stopPreview();
        mIsCompletion = false;
        if (currentBright >= 0) {
            BrightnessUtils.setBrightness((Activity) getContext(), currentBright);
        }
        super.onDestroy();
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Unlike initViews this looks only at the stream volume, not the config flag; any exception is
     * printed and swallowed so a volume broadcast cannot end the check.
     */
    @Override
    public void volumeChanged() {
        try {
            AudioManager audioManager = (AudioManager)
                    getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return;
            }
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mIsEnableSound = streamVolume > 0;
            mSoundView.setImageResource(mIsEnableSound ?
                    R.mipmap.face_detect_manager_icon_titlebar_voice2
                    : R.mipmap.face_detect_manager_icon_titlebar_voice1);
            if (mILivenessStrategy != null) {
                mILivenessStrategy.setLivenessStrategySoundEnable(mIsEnableSound);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCurrentLiveType(LivenessTypeEnum livenessTypeEnum) {
        mLivenessType = livenessTypeEnum;
    }

    @Override
    public void viewReset() {
        // Resets progress to 0 of 1, whatever the length of the configured action list.
        mFaceDetectRoundView.setProcessCount(0, 1);
    }

    @Override
    public void animStop() {
        stopAnim();
    }

    @Override
    public void setFaceInfo(FaceExtInfo faceExtInfo) {
        if (mFaceDetectRoundView != null) {
            mFaceDetectRoundView.setFaceInfo(faceExtInfo);
        }
    }

    /**
     * Asks for the front camera with centre crop, automatic orientation and 1280×720 parameters;
     * the listener below turns each frame into a strategy call.
     */
    protected void startPreview() {
        int[] previewSize = getDisplaySize();

        CameraX.getInstance()
                .startPreview(
                        CameraXRequest.create()
                                .autoOrientation(true)
                                .cameraFace(CameraFace.FACE_FRONT)
                                .cameraScale(CameraScale.CENTER_CROP)
                                .previewUi(previewUi)
                                .openCameraCallback(new OpenCameraCallback() {
                                    @Override
                                    public void onCameraOpened(CameraWrapper camera) {
                                        FaceLivenessViewPiece.this.camera = camera;

                                    }
                                })
                                .params(
                                        CameraParams.create()
                                        .width(1280)
                                        .height(720)
                                        .build()
                                )
                                .prompt("为了正常使用人脸采集功能，此应用将申请相机权限，用于拍摄人脸照片")
                                .cameraXPreviewListener(
                                        new CameraXPreviewListener() {
                                            @Override
                                            public void onPreview(CameraXModel cameraXModel) {
                                                // Frames that arrive after completion are ignored,
                                                // so the strategy never sees images taken after the
                                                // result.
                                                if (mIsCompletion) {
                                                    return;
                                                }
                                                System.out.println("Camera preview size is " + cameraXModel.getCameraFrame().getWidth() + "x" + cameraXModel.getCameraFrame().getHeight());
                                                if (mILivenessStrategy == null) {
                                                    // Width and height are swapped for the preview rect,
                                                    // so a 1280×720 frame gives the rect (0, 0, 720,
                                                    // 1280).
                                                    mPreviewRect.set(0, 0, cameraXModel.getCameraFrame().getHeight(), cameraXModel.getCameraFrame().getWidth());
                                                    // The strategy is built here, on the first frame,
                                                    // and reads its angle from camera, so the
                                                    // open-camera callback must already have set that
                                                    // field.
                                                    mILivenessStrategy = FaceSDKManager.getInstance().getLivenessStrategyModule(FaceLivenessViewPiece.this);
                                                    mILivenessStrategy.setPreviewDegree(camera.getParams().getOrientation());
                                                    mILivenessStrategy.setLivenessStrategySoundEnable(mIsEnableSound);

                                                    // 给算法传需要截图的rect
                                                    Rect rect = new Rect(0, 0, cameraXModel.getCameraFrame().getHeight(), cameraXModel.getCameraFrame().getWidth());
                                                    int ws = previewUi.getScaledWidth();
                                                    int hs = previewUi.getScaledHeight();
                                                    System.out.println("TextureView is " + ws + "x" + hs);
                                                    int w = mFaceDetectRoundView.getWidth();
                                                    int h = mFaceDetectRoundView.getHeight();
                                                    System.out.println("FaceDetectRoundView is " + w + "x" + h);
                                                    Rect rectFace = mFaceDetectRoundView.getFaceRoundRect();
                                                    if (rectFace != null) {
                                                        System.out.println("FaceDetectRect is " + rectFace);
                                                    }
                                                    // Passes the action list, the two rects and this
                                                    // piece as the view callback; after this the
                                                    // strategy is reused for every later frame.
                                                    mILivenessStrategy.setLivenessStrategyConfig(mFaceConfig.getLivenessTypeList(), mPreviewRect, rect, FaceLivenessViewPiece.this);
                                                }

                                                // Every accepted frame, the first one included, goes
                                                // to the strategy as NV21 bytes.
                                                mILivenessStrategy.livenessStrategy(cameraXModel.getCameraFrame().getNv21());
                                            }
                                        })
                                .build()
                );
    }

    /**
     * Closes the camera through Cameras by its id if it was ever opened; the strategy reference is
     * only dropped here, and onDestroy calls reset on it first.
     */
    protected void stopPreview() {
        if (camera != null) {
            Cameras.getInstance().close(camera.getCameraId());
        }

        if (mILivenessStrategy != null) {
            mILivenessStrategy = null;
        }
    }

    /**
     * Uses the crop map when it has entries, otherwise the source map; entries are sorted by the
     * third underscore-separated part of the key as a float, highest first, so a key ending
     * "_0.93" comes before one ending "_0.71".
     */
    private void getBestImage(HashMap<String, ImageInfo> base64CropImageMap,
                              HashMap<String, ImageInfo> base64SrcImageMap) {

        String bestImage = null;
        if (base64CropImageMap != null && base64CropImageMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> imgList = new ArrayList<>(base64CropImageMap.entrySet());
            Collections.sort(imgList, new Comparator<Map.Entry<String, ImageInfo>>() {
                // 降序排序
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    // Each key needs at least three underscore-separated parts and a number in the
                    // third; otherwise the split index or Float.valueOf throws during the sort.
                    Float o1score = Float.valueOf(o1.getKey().split("_")[2]);
                    Float o2score = Float.valueOf(o2.getKey().split("_")[2]);
                    return o2score.compareTo(o1score);
                }
            });
            bestImage = imgList.get(0).getValue().getBase64();
        } else if (base64SrcImageMap != null && base64SrcImageMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> imgList = new ArrayList<>(base64SrcImageMap.entrySet());
            Collections.sort(imgList, new Comparator<Map.Entry<String, ImageInfo>>() {
                // 降序排序
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    Float o1score = Float.valueOf(o1.getKey().split("_")[2]);
                    Float o2score = Float.valueOf(o2.getKey().split("_")[2]);
                    return o2score.compareTo(o1score);
                }
            });
            bestImage = imgList.get(0).getValue().getBase64();
        }

        // Both fields are set on every call, so when both maps are empty they are left as null.
        bestImageBase64 = bestImage;
        Bitmap mBestImage = bestImage == null ? null : base64ToBitmap(bestImage);
        this.bestImage = mBestImage;
    }

    /**
     * The dialog is added to the same box as this piece and reports back through onRecollect or
     * onReturn; the field keeps it so those handlers can remove it.
     */
    private void showMessageDialog() {
        mTimeoutDialog = new FaceTimeoutViewPiece();
        mTimeoutDialog.setListener(this);
        getBox().add(mTimeoutDialog);
    }

    /**
     * Posted to the round view so its height is measured; the 87×110 dp image is centred
     * horizontally with top margin 0.9 × half the view height minus half its own height, so a 1000
     * px view and a 330 px image give 450 − 165 = 285.
     */
    private void addImageView() {
        mFaceDetectRoundView.post(new Runnable() {
            @Override
            public void run() {
                mImageAnim = new ImageView(getContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.height = DensityUtils.dip2px(getContext(),110);
                params.width = DensityUtils.dip2px(getContext(),87);

                int offVerical = mFaceDetectRoundView.getHeight() / 2;
                float rate = 0.1f;
                int marginTop = (int) (offVerical - offVerical * rate) - params.height / 2;
                params.setMargins(0, marginTop, 0, 0);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mImageAnim.setLayoutParams(params);
                mImageAnim.setScaleType(ImageView.ScaleType.FIT_XY);
                mRelativeAddImageView.addView(mImageAnim);
            }
        });
    }

    /**
     * Turns a status into tips on the round overlay and updates the progress count in every
     * branch; only the action-timeout branch starts the animation, and only the first group of
     * statuses stops it.
     */
    private void onRefreshView(FaceStatusNewEnum faceStatusEnum, String message, int currentLivenessCount) {
        switch (faceStatusEnum) {
            case OK:
            case FaceLivenessActionComplete:
            case DetectRemindCodeBeyondPreviewFrame:
            case DetectRemindCodeTooClose:
            case DetectRemindCodeTooFar:
            case DetectRemindCodeNoFaceDetected:
                mFaceDetectRoundView.setTipTopText(message);
                mFaceDetectRoundView.setTipSecondText("");
                mFaceDetectRoundView.setProcessCount(currentLivenessCount,
                        mFaceConfig.getLivenessTypeList().size());
                stopAnim();
                break;
            case FaceLivenessActionTypeLiveEye:
            case FaceLivenessActionTypeLiveMouth:
            case FaceLivenessActionTypeLivePitchDown:
            case FaceLivenessActionTypeLivePitchUp:
            case FaceLivenessActionTypeLiveYaw:
            case FaceLivenessActionTypeLiveYawRight:
            case FaceLivenessActionTypeLiveYawLeft:
                mFaceDetectRoundView.setTipTopText(message);
                mFaceDetectRoundView.setTipSecondText("");
                mFaceDetectRoundView.setProcessCount(currentLivenessCount,
                        mFaceConfig.getLivenessTypeList().size());
                break;
            case DetectRemindCodePitchOutofDownRange:
            case DetectRemindCodePitchOutofUpRange:
            case DetectRemindCodeYawOutofLeftRange:
            case DetectRemindCodeYawOutofRightRange:
                // Pose-range statuses show a fixed top tip and put the SDK message in the second
                // line.
                String mark = "请保持正脸";
                mFaceDetectRoundView.setTipTopText(mark);
                mFaceDetectRoundView.setTipSecondText(message);
                mFaceDetectRoundView.setProcessCount(currentLivenessCount,
                        mFaceConfig.getLivenessTypeList().size());
                break;
            // Shows the hint container, loads the animation for mLivenessType and reports its
            // total length to TimeManager; frame durations are added up, so 20 frames of 100 ms
            // give 2000.
            case FaceLivenessActionCodeTimeout:
                mFaceDetectRoundView.setProcessCount(currentLivenessCount,
                        mFaceConfig.getLivenessTypeList().size());
                // The container is shown only when stopAnim left it INVISIBLE, which keeps its
                // layout space.
                if (mRelativeAddImageView.getVisibility() ==View.INVISIBLE) {
                    mRelativeAddImageView.setVisibility(View.VISIBLE);
                }
                loadAnimSource();
                int animTime = 0;
                // This loop needs mAnimationDrawable from loadAnimSource, so setCurrentLiveType
                // must have given a type before this timeout arrives.
                for (int i = 0; i < mAnimationDrawable.getNumberOfFrames(); i++) {
                    animTime += mAnimationDrawable.getDuration(i);
                }
                TimeManager.getInstance().setActiveAnimTime(animTime);
                break;
            default:
                String top = "请保持正脸";
                mFaceDetectRoundView.setTipTopText(top);
                mFaceDetectRoundView.setTipSecondText(message);
                mFaceDetectRoundView.setProcessCount(currentLivenessCount,
                        mFaceConfig.getLivenessTypeList().size());
                break;
        }
    }

    /**
     * Picks the animation for the six head and face actions; any other type keeps the current
     * background, and the background must be an AnimationDrawable for the cast to work.
     */
    private void loadAnimSource() {
        if (mLivenessType != null) {
            switch (mLivenessType) {
                case Mouth:
                    mImageAnim.setBackgroundResource(R.drawable.face_detect_manager_anim_mouth);
                    break;
                case Eye:
                    mImageAnim.setBackgroundResource(R.drawable.face_detect_manager_anim_eye);
                    break;
                case HeadUp:
                    mImageAnim.setBackgroundResource(R.drawable.face_detect_manager_anim_up);
                    break;
                case HeadDown:
                    mImageAnim.setBackgroundResource(R.drawable.face_detect_manager_anim_down);
                    break;
                case HeadLeft:
                    mImageAnim.setBackgroundResource(R.drawable.face_detect_manager_anim_left);
                    break;
                case HeadRight:
                    mImageAnim.setBackgroundResource(R.drawable.face_detect_manager_anim_right);
                    break;
            }
            mAnimationDrawable = (AnimationDrawable) mImageAnim.getBackground();
            mAnimationDrawable.start();
        }
    }

    /**
     * Stops and drops the running animation, then hides the container with INVISIBLE, the state
     * the action-timeout branch looks for before showing it again.
     */
    private void stopAnim() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
        if (mRelativeAddImageView.getVisibility() ==View.VISIBLE) {
            mRelativeAddImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the default display's width and height in pixels, in that order, for the preview
     * sizing in initViews.
     */
    private int[] getDisplaySize() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().
                getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Decodes Base64 without line wrapping; BitmapFactory returns null when the bytes are not a
     * decodable image.
     */
    private Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64Utils.decode(base64Data, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
