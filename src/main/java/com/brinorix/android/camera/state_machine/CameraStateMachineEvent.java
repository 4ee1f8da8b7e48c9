/*
 * Names the events that drive the camera state machine. They cover an open request, permission
 * outcomes, the result of opening the camera and setting parameters, getting, setting up and
 * destroying the preview UI, starting the preview and whether preview data arrives, requests to
 * stop the preview, release the camera or take a picture, and a general error.
 */
package com.brinorix.android.camera.state_machine;

/**
 * The constants carry no data. Their declaration order sets ordinal() and the order of values(),
 * so reordering them changes anything that relies on either.
 */
public enum CameraStateMachineEvent {


    /**
     * 请求打开摄像头
     */
    ON_REQUEST_OPEN_CAMERA,

    /**
     * 拥有了打开摄像头的权限
     */
    ON_ALREADY_HAVE_PERMISSION,

    /**
     * 没有权限
     */
    ON_NO_PERMISSION,

    /**
     * 获取了权限
     */
    ON_GRANT_PERMISSION,

    /**
     * 拒绝了权限
     */
    ON_DENY_PERMISSION,

    /**
     * 取消了权限
     */
    ON_CANCEL_PERMISSION,

    /**
     * 打开摄像头成功
     */
    ON_CAMERA_OPEN_SUCCEED,

    /**
     * 打开摄像头失败
     */
    ON_CAMERA_OPEN_FAILED,

    /**
     * 设置参数成功
     */
    ON_SET_PARAMETERS_SUCCEED,

    /**
     * 设置参数失败
     */
    ON_SET_PARAMETERS_FAILED,


    /**
     * 请求停止预览
     */
    ON_REQUEST_STOP_PREVIEW,

    /**
     * 请求释放摄像头
     */
    ON_REQUEST_RELEASE_CAMERA,


    /**
     * 请求开始预览
     */
    ON_REQUEST_START_PREVIEW,


    /**
     * 发生错误
     */
    ON_ERROR,


    /**
     * 获取到预览UI
     */
    ON_GET_PREVIEW_UI,

    /**
     * 没有获取到预览UI
     */
    ON_NO_PREVIEW,


    /**
     * 预览UI准备好了
     */
    ON_PREVIEW_UI_READY,


    /**
     * 开始预览成功
     */
    ON_START_PREVIEW_SUCCEED,


    /**
     * 开始预览失败了
     */
    ON_START_PREVIEW_FAILED,


    /**
     * 没有收到预览数据
     */
    ON_NO_PREVIEW_DATA,


    /**
     * 接收到预览数据
     */
    ON_RECEIVE_PREVIEW_DATA,


    /**
     * 设置预览UI成功
     */
    ON_PREVIEW_UI_SET_SUCCEED,


    /**
     * 设置预览UI失败了
     */
    ON_PREVIEW_UI_SET_FAILED,


    /**
     * 预览UI销毁了
     */
    ON_PREVIEW_UI_DESTROY,


    /**
     * 请求拍照
     */
    ON_REQUEST_TAKE_PICTURE;

}
