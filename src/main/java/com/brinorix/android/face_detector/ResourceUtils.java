/*
 * Fills the face platform's FaceEnvironment tables that map detection and liveness status codes to
 * this module's prompt sounds (raw resources) and on-screen tips (string resources). The single
 * static init method makes only static setter calls, so it needs no instance. Sounds cover only
 * face-position, liveness-action and success statuses. Tips also cover lighting, blur, occlusion,
 * pose, distance, closed eyes and timeout.
 */
package com.brinorix.android.face_detector;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.FaceStatusNewEnum;

class ResourceUtils {
    public static void init() {
        // The no-face and beyond-preview-frame statuses share the detect_face_in sound, the same
        // name their tips use below.
        FaceEnvironment.setSoundId(FaceStatusNewEnum.DetectRemindCodeNoFaceDetected, R.raw.face_detect_manager_detect_face_in);
        FaceEnvironment.setSoundId(FaceStatusNewEnum.DetectRemindCodeBeyondPreviewFrame, R.raw.face_detect_manager_detect_face_in);
        FaceEnvironment.setSoundId(FaceStatusNewEnum.DetectRemindCodeNoFaceDetected, R.raw.face_detect_manager_detect_face_in);
        // Each liveness action gets its own sound, paired one-to-one with the matching liveness
        // tip registered further down.
        FaceEnvironment.setSoundId(FaceStatusNewEnum.FaceLivenessActionTypeLiveEye, R.raw.face_detect_manager_liveness_eye);
        FaceEnvironment.setSoundId(FaceStatusNewEnum.FaceLivenessActionTypeLiveMouth, R.raw.face_detect_manager_liveness_mouth);
        FaceEnvironment.setSoundId(FaceStatusNewEnum.FaceLivenessActionTypeLivePitchUp, R.raw.face_detect_manager_liveness_head_up);
        FaceEnvironment.setSoundId(FaceStatusNewEnum.FaceLivenessActionTypeLivePitchDown, R.raw.face_detect_manager_liveness_head_down);
        FaceEnvironment.setSoundId(FaceStatusNewEnum.FaceLivenessActionTypeLiveYawLeft, R.raw.face_detect_manager_liveness_head_left);
        FaceEnvironment.setSoundId(FaceStatusNewEnum.FaceLivenessActionTypeLiveYawRight, R.raw.face_detect_manager_liveness_head_right);
        // Completing a liveness action and the overall OK status both play the face_good sound.
        FaceEnvironment.setSoundId(FaceStatusNewEnum.FaceLivenessActionComplete, R.raw.face_detect_manager_face_good);
        FaceEnvironment.setSoundId(FaceStatusNewEnum.OK, R.raw.face_detect_manager_face_good);

        // Tips repeat the position statuses that have sounds, then add statuses with no sound
        // registered here, such as lighting, blur and occlusion.
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeNoFaceDetected, R.string.face_detect_manager_detect_face_in);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeBeyondPreviewFrame, R.string.face_detect_manager_detect_face_in);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodePoorIllumination, R.string.face_detect_manager_detect_low_light);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeImageBlured, R.string.face_detect_manager_detect_keep);
        // Each occluded facial region gets its own tip; the left and right contours use the
        // left_check and right_check resources.
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeOcclusionLeftEye, R.string.face_detect_manager_detect_occ_left_eye);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeOcclusionRightEye, R.string.face_detect_manager_detect_occ_right_eye);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeOcclusionNose, R.string.face_detect_manager_detect_occ_nose);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeOcclusionMouth, R.string.face_detect_manager_detect_occ_mouth);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeOcclusionLeftContour, R.string.face_detect_manager_detect_occ_left_check);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeOcclusionRightContour, R.string.face_detect_manager_detect_occ_right_check);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeOcclusionChinContour, R.string.face_detect_manager_detect_occ_chin);
        // Pose statuses are paired with the tip for the opposite direction: pitch beyond the upper
        // range shows head_down, and pitch beyond the lower range shows head_up.
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodePitchOutofUpRange, R.string.face_detect_manager_detect_head_down);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodePitchOutofDownRange, R.string.face_detect_manager_detect_head_up);
        // Yaw follows the same inversion: beyond the left range shows head_right, and beyond the
        // right range shows head_left.
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeYawOutofLeftRange, R.string.face_detect_manager_detect_head_right);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeYawOutofRightRange, R.string.face_detect_manager_detect_head_left);
        // Distance statuses map to zoom tips: too far shows zoom_in, and too close shows zoom_out.
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeTooFar, R.string.face_detect_manager_detect_zoom_in);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeTooClose, R.string.face_detect_manager_detect_zoom_out);
        // Each closed eye gets its own tip; neither gets a sound in this method.
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeLeftEyeClosed, R.string.face_detect_manager_detect_left_eye_close);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeRightEyeClosed, R.string.face_detect_manager_detect_right_eye_close);
        // Liveness tips match the liveness sounds above, action for action.
        FaceEnvironment.setTipsId(FaceStatusNewEnum.FaceLivenessActionTypeLiveEye, R.string.face_detect_manager_liveness_eye);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.FaceLivenessActionTypeLiveMouth, R.string.face_detect_manager_liveness_mouth);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.FaceLivenessActionTypeLivePitchUp, R.string.face_detect_manager_liveness_head_up);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.FaceLivenessActionTypeLivePitchDown, R.string.face_detect_manager_liveness_head_down);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.FaceLivenessActionTypeLiveYawLeft, R.string.face_detect_manager_liveness_head_left);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.FaceLivenessActionTypeLiveYawRight, R.string.face_detect_manager_liveness_head_right);
        // Completion and OK share the liveness_good tip, just as they share a sound.
        FaceEnvironment.setTipsId(FaceStatusNewEnum.FaceLivenessActionComplete, R.string.face_detect_manager_liveness_good);
        FaceEnvironment.setTipsId(FaceStatusNewEnum.OK, R.string.face_detect_manager_liveness_good);
        // Timeout gets a tip but no sound.
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeTimeout, R.string.face_detect_manager_detect_timeout);
    }
}
