package com.brinorix.android.camera.state_machine;

import static com.brinorix.android.camera.state_machine.CameraStateMachineEvent.*;
import static com.brinorix.android.camera.state_machine.CameraStateMachineState.*;

import java.util.EnumMap;
import java.util.Map;

/**
 * The camera's transition table: for a state and an event, the next state and the actions to run.
 * An event that a state does not list is ignored there.
 */
public class CameraStateMachineTransitions {

    /**
     * One action of a transition
     */
    public interface Step {
        void run(CameraStateMachineAction action);
    }

    public static final class Transition {
        private final CameraStateMachineState target;
        private final Step[] steps;

        private Transition(CameraStateMachineState target, Step[] steps) {
            this.target = target;
            this.steps = steps;
        }

        public CameraStateMachineState getTarget() {
            return target;
        }

        public Step[] getSteps() {
            return steps;
        }
    }

    private final Map<CameraStateMachineState, Map<CameraStateMachineEvent, Transition>> table =
            new EnumMap<>(CameraStateMachineState.class);

    private CameraStateMachineTransitions() {
    }

    public Transition get(CameraStateMachineState state, CameraStateMachineEvent event) {
        Map<CameraStateMachineEvent, Transition> transitions = table.get(state);
        return transitions != null ? transitions.get(event) : null;
    }

    private void add(CameraStateMachineState from, CameraStateMachineEvent event, CameraStateMachineState to, Step... steps) {
        table.computeIfAbsent(from, state -> new EnumMap<>(CameraStateMachineEvent.class))
                .put(event, new Transition(to, steps));
    }

    public static CameraStateMachineTransitions create() {
        CameraStateMachineTransitions t = new CameraStateMachineTransitions();
        // 开始：检查权限，申请权限，打开摄像头
        for (CameraStateMachineState released : new CameraStateMachineState[]{ToPreview_CameraReleased, ToRelease_CameraReleased}) {
            t.add(released, ON_REQUEST_START_PREVIEW, ToPreview_CheckingPermission, CameraStateMachineAction::doCheckPermission);
            t.add(released, ON_REQUEST_OPEN_CAMERA, ToPreview_CheckingPermission, CameraStateMachineAction::doCheckPermission);
        }
        t.add(ToPreview_CameraReleased, ON_REQUEST_RELEASE_CAMERA, ToRelease_CameraReleased);
        t.add(ToPreview_CheckingPermission, ON_ALREADY_HAVE_PERMISSION, ToPreview_OpeningCamera, CameraStateMachineAction::doOpenCamera);
        t.add(ToPreview_CheckingPermission, ON_NO_PERMISSION, ToPreview_RequestingPermission, CameraStateMachineAction::doRequestPermission);
        t.add(ToPreview_CheckingPermission, ON_REQUEST_STOP_PREVIEW, ToRelease_CameraReleased);
        t.add(ToPreview_CheckingPermission, ON_REQUEST_RELEASE_CAMERA, ToRelease_CameraReleased);
        t.add(ToPreview_RequestingPermission, ON_GRANT_PERMISSION, ToPreview_OpeningCamera, CameraStateMachineAction::doOpenCamera);
        // 权限被拒绝或取消：不打开摄像头
        t.add(ToPreview_RequestingPermission, ON_DENY_PERMISSION, ToRelease_CameraReleased);
        t.add(ToPreview_RequestingPermission, ON_CANCEL_PERMISSION, ToRelease_CameraReleased);
        t.add(ToPreview_RequestingPermission, ON_REQUEST_STOP_PREVIEW, ToRelease_RequestingPermission);
        t.add(ToPreview_RequestingPermission, ON_REQUEST_RELEASE_CAMERA, ToRelease_RequestingPermission);
        t.add(ToRelease_RequestingPermission, ON_GRANT_PERMISSION, ToRelease_CameraReleased);
        t.add(ToRelease_RequestingPermission, ON_DENY_PERMISSION, ToRelease_CameraReleased);
        t.add(ToRelease_RequestingPermission, ON_CANCEL_PERMISSION, ToRelease_CameraReleased);
        t.add(ToRelease_RequestingPermission, ON_REQUEST_START_PREVIEW, ToPreview_RequestingPermission);
        t.add(ToRelease_RequestingPermission, ON_REQUEST_OPEN_CAMERA, ToPreview_RequestingPermission);
        t.add(ToPreview_OpeningCamera, ON_CAMERA_OPEN_SUCCEED, ToPreview_SettingParameters,
                CameraStateMachineAction::doSetErrorCallback, CameraStateMachineAction::doSetParameters);
        t.add(ToPreview_OpeningCamera, ON_CAMERA_OPEN_FAILED, ToPreview_WaitingReopen, CameraStateMachineAction::doReopenWithDelay);
        t.add(ToPreview_OpeningCamera, ON_ERROR, ToPreview_WaitingReopen, reopen());
        t.add(ToPreview_OpeningCamera, ON_REQUEST_STOP_PREVIEW, ToRelease_CameraReleased, CameraStateMachineAction::doReleaseCamera);
        t.add(ToPreview_OpeningCamera, ON_REQUEST_RELEASE_CAMERA, ToRelease_CameraReleased, CameraStateMachineAction::doReleaseCamera);

        // 摄像头已打开：设置参数，取得预览UI，开始预览，等待第一帧
        t.add(ToPreview_SettingParameters, ON_SET_PARAMETERS_SUCCEED, ToPreview_RequestingPreviewUi,
                CameraStateMachineAction::doNotifyCallbackCameraOpened, CameraStateMachineAction::doModifyPreviewUi,
                CameraStateMachineAction::doResetRequestPreviewUiDelay, CameraStateMachineAction::doRequestPreviewUi);
        t.add(ToPreview_SettingParameters, ON_SET_PARAMETERS_FAILED, ToPreview_WaitingReopen, reopen());
        t.add(ToPreview_RequestingPreviewUi, ON_GET_PREVIEW_UI, ToPreview_WaitingPreviewUiReady, CameraStateMachineAction::doCheckIfPreviewUiReady);
        // 没有预览UI时只回调预览数据
        t.add(ToPreview_RequestingPreviewUi, ON_NO_PREVIEW, ToPreview_StartingPreview, CameraStateMachineAction::doStartPreview);
        t.add(ToPreview_WaitingPreviewUiReady, ON_PREVIEW_UI_READY, ToPreview_SettingPreviewUi,
                CameraStateMachineAction::doResetRequestPreviewUiDelay, CameraStateMachineAction::doSetPreviewUi);
        t.add(ToPreview_WaitingPreviewUiReady, ON_PREVIEW_UI_DESTROY, ToPreview_RequestingPreviewUi,
                CameraStateMachineAction::doIncreaseRequestPreviewUiDelay, CameraStateMachineAction::doRequestPreviewUi);
        t.add(ToPreview_SettingPreviewUi, ON_PREVIEW_UI_SET_SUCCEED, ToPreview_StartingPreview, CameraStateMachineAction::doStartPreview);
        t.add(ToPreview_SettingPreviewUi, ON_PREVIEW_UI_SET_FAILED, ToPreview_WaitingReopen, reopen());
        t.add(ToPreview_StartingPreview, ON_START_PREVIEW_SUCCEED, ToPreview_WaitingPreviewData, CameraStateMachineAction::doStartWaitingForPreviewData);
        t.add(ToPreview_StartingPreview, ON_START_PREVIEW_FAILED, ToPreview_WaitingReopen, reopen());
        t.add(ToPreview_WaitingPreviewData, ON_RECEIVE_PREVIEW_DATA, ToPreview_Previewing, CameraStateMachineAction::doStopWaitingForPreviewData);
        // 等不到预览数据：释放摄像头，延迟后重新打开
        t.add(ToPreview_WaitingPreviewData, ON_NO_PREVIEW_DATA, ToPreview_WaitingReopen, reopen());
        // 拍照会停止预览：等不到新的预览数据时重新开始预览
        t.add(ToPreview_Previewing, ON_REQUEST_TAKE_PICTURE, ToPreview_TakingPicture,
                CameraStateMachineAction::doTakePicture, CameraStateMachineAction::doStartWaitingForPreviewData);
        t.add(ToPreview_TakingPicture, ON_NO_PREVIEW_DATA, ToPreview_StartingPreview, CameraStateMachineAction::doStartPreview);
        for (CameraStateMachineState previewing : new CameraStateMachineState[]{ToPreview_WaitingPreviewData, ToPreview_Previewing, ToPreview_TakingPicture}) {
            // 预览UI销毁：停止预览，等它回来
            t.add(previewing, ON_PREVIEW_UI_DESTROY, ToPreview_RequestingPreviewUi,
                    CameraStateMachineAction::doStopWaitingForPreviewData, CameraStateMachineAction::doStopPreview,
                    CameraStateMachineAction::doIncreaseRequestPreviewUiDelay, CameraStateMachineAction::doRequestPreviewUi);
        }
        for (CameraStateMachineState opened : new CameraStateMachineState[]{ToPreview_SettingParameters, ToPreview_RequestingPreviewUi,
                ToPreview_WaitingPreviewUiReady, ToPreview_SettingPreviewUi, ToPreview_StartingPreview,
                ToPreview_WaitingPreviewData, ToPreview_Previewing, ToPreview_TakingPicture}) {
            t.add(opened, ON_ERROR, ToPreview_WaitingReopen, reopen());
            t.add(opened, ON_REQUEST_STOP_PREVIEW, ToStop_PreviewStopped,
                    CameraStateMachineAction::doStopWaitingForPreviewData, CameraStateMachineAction::doStopPreview);
            t.add(opened, ON_REQUEST_RELEASE_CAMERA, ToRelease_CameraReleased,
                    CameraStateMachineAction::doStopWaitingForPreviewData, CameraStateMachineAction::doStopPreview,
                    CameraStateMachineAction::doReleaseCamera);
        }

        // 等待重新打开
        t.add(ToPreview_WaitingReopen, ON_REQUEST_OPEN_CAMERA, ToPreview_CheckingPermission, CameraStateMachineAction::doCheckPermission);
        t.add(ToPreview_WaitingReopen, ON_REQUEST_START_PREVIEW, ToPreview_CheckingPermission,
                CameraStateMachineAction::doCancelReopen, CameraStateMachineAction::doCheckPermission);
        t.add(ToPreview_WaitingReopen, ON_REQUEST_STOP_PREVIEW, ToRelease_CameraReleased, CameraStateMachineAction::doCancelReopen);
        t.add(ToPreview_WaitingReopen, ON_REQUEST_RELEASE_CAMERA, ToRelease_CameraReleased, CameraStateMachineAction::doCancelReopen);

        // 预览已停止，摄像头仍打开
        t.add(ToStop_PreviewStopped, ON_REQUEST_START_PREVIEW, ToPreview_RequestingPreviewUi,
                CameraStateMachineAction::doResetRequestPreviewUiDelay, CameraStateMachineAction::doRequestPreviewUi);
        t.add(ToStop_PreviewStopped, ON_REQUEST_RELEASE_CAMERA, ToRelease_CameraReleased, CameraStateMachineAction::doReleaseCamera);
        t.add(ToStop_PreviewStopped, ON_ERROR, ToRelease_CameraReleased, CameraStateMachineAction::doReleaseCamera);
        return t;
    }

    /**
     * Stop and release the camera, then open it again after a delay
     */
    private static Step[] reopen() {
        return new Step[]{CameraStateMachineAction::doStopWaitingForPreviewData, CameraStateMachineAction::doStopPreview,
                CameraStateMachineAction::doReleaseCamera, CameraStateMachineAction::doReopenWithDelay};
    }
}
