package com.brinorix.android.face_detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.provider.Settings;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.camera.Cameras;
import com.brinorix.android.camera.CamerasTest;
import com.brinorix.android.camera.CameraWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The liveness screen over the front camera (ShadowCamera), behind the face SDK's licence check,
 * which the stand-in always refuses: without a licence no face is found, and after 15 s of frames
 * the check times out.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLivenessTest {
    private ProgramStart program;

    /**
     * The phone's one camera faces the user, and the camera permission is held.
     */
    public static void frontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(0, info);
        CamerasTest.grantCamera();
    }

    /**
     * The preview's surface comes up, as the system's renderer makes it (Robolectric draws none),
     * once the camera waits for it; returns the previewing camera.
     */
    public static Camera surfaceReady(View screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            CameraWrapper wrapper = Cameras.getInstance().getCamera(0);
            if (wrapper != null && wrapper.getCamera() != null && shadowOf(wrapper.getCamera()).isPreviewing()) {
                return wrapper.getCamera();
            }
            available(screen);
            Thread.sleep(20);
            ProgramStart.idle();
        }
        throw new AssertionError("the camera does not preview");
    }

    private static void available(View view) {
        if (view instanceof TextureView) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 960);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                available(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The camera delivers a frame, the seconds later.
     */
    public static void frameAfter(int seconds) throws InterruptedException {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        shadowOf(Cameras.getInstance().getCamera(0).getCamera()).invokePreviewCallback(CamerasTest.frame(640, 480, 90));
        ProgramStart.idle();
    }

    @Before
    public void setUp() {
        frontCamera();
        program = ProgramStart.start();
    }

    @After
    public void tearDown() {
        Cameras.getInstance().destroyAll();
        program.stop();
    }

    @Test
    public void withoutALicenceNoFaceIsFoundTheCheckTimesOutAndReturnFails() throws Exception {
        List<String> results = new ArrayList<>();
        View screen = program.activity().getWindow().getDecorView();
        Settings.System.putInt(program.activity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        FaceDetector.getInstance().collect((ok, msg, bitmap) -> results.add(ok + " " + msg + " " + bitmap));
        ProgramStart.idle();
        assertNotNull(ProgramStart.find(screen, "请将脸移入取景框"));
        // brighter by 100 while the face is taken
        assertEquals(200 / 255f, program.activity().getWindow().getAttributes().screenBrightness, 0.001f);
        Camera camera = surfaceReady(screen);

        frameAfter(0);
        assertNotNull(ProgramStart.find(screen, "把脸移入框内"));
        frameAfter(15);
        assertTrue(ProgramStart.texts(screen).containsAll(Arrays.asList("请保持正脸", "检测超时", "重新采集", "返回")));

        // 重新采集: the check starts over
        ProgramStart.find(screen, "重新采集").performClick();
        ProgramStart.idle();
        assertNull(ProgramStart.find(screen, "重新采集"));
        frameAfter(0);
        frameAfter(14);
        assertNotNull(ProgramStart.find(screen, "把脸移入框内"));
        frameAfter(1);
        ProgramStart.find(screen, "返回").performClick();
        ProgramStart.idle();

        assertEquals(Arrays.asList("false 未完成人脸采集 null"), results);
        assertNull(ProgramStart.find(screen, "把脸移入框内"));
        for (int i = 0; i < 50 && shadowOf(camera).isPreviewing(); i++) {
            Thread.sleep(20);
        }
        assertFalse(shadowOf(camera).isPreviewing());
        assertEquals(100 / 255f, program.activity().getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
