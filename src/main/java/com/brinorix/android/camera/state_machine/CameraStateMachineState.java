package com.brinorix.android.camera.state_machine;

/**
 * States of one camera, named {@code <goal>_<where it is>}: the goal is a preview (ToPreview), a
 * stopped preview on an open camera (ToStop) or a released camera (ToRelease).
 */
public enum CameraStateMachineState {
    /**
     * 摄像头未打开，等待开始预览
     */
    ToPreview_CameraReleased,
    ToPreview_CheckingPermission,
    ToPreview_RequestingPermission,
    ToPreview_OpeningCamera,
    ToPreview_SettingParameters,
    /**
     * 等待获取预览UI（可能延迟）
     */
    ToPreview_RequestingPreviewUi,
    /**
     * 等待预览UI准备好
     */
    ToPreview_WaitingPreviewUiReady,
    ToPreview_SettingPreviewUi,
    ToPreview_StartingPreview,
    /**
     * 预览已开始，等待第一帧数据
     */
    ToPreview_WaitingPreviewData,
    ToPreview_Previewing,
    /**
     * 拍照后预览停止，等待重新开始预览
     */
    ToPreview_TakingPicture,
    /**
     * 摄像头已释放，延迟后重新打开
     */
    ToPreview_WaitingReopen,
    /**
     * 摄像头打开，预览已停止
     */
    ToStop_PreviewStopped,
    /**
     * 权限申请中，答复后不再打开
     */
    ToRelease_RequestingPermission,
    ToRelease_CameraReleased
}
