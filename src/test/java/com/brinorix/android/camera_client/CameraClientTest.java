package com.brinorix.android.camera_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;

import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.camera.CameraWrapper;
import com.brinorix.android.camera.Cameras;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CameraClient against the camera service app (the stand-in CameraService), whose cameras are
 * Robolectric's ShadowCamera: ids 0 and 1.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraClientTest {
    private CameraServiceInstall service;
    private ProgramStart program;
    private View screen;
    private final List<String> answers = new ArrayList<>();
    private final OpenCameraCallback callback = new OpenCameraCallback() {
        @Override
        public void onSucceed(String cameraId) {
            answers.add("ok:" + cameraId);
        }

        @Override
        public void onFailed(String error) {
            answers.add("failed:" + error);
        }
    };

    @Before
    public void setUp() throws Exception {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        service = CameraServiceInstall.install();
        program = ProgramStart.start();
        screen = program.activity().getWindow().getDecorView();
        com.brinorix.android.camera.CamerasTest.grantCamera();
        CameraServiceInstall.awaitConnected();
    }

    @After
    public void tearDown() {
        Cameras.getInstance().destroyAll();
        program.stop();
        service.uninstall();
    }

    /** The camera the service opened, once its preview runs. */
    public static Camera serviceCamera(int id) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            CameraWrapper wrapper = Cameras.getInstance().getCamera(id);
            if (wrapper != null && wrapper.getCamera() != null && shadowOf(wrapper.getCamera()).isPreviewing()) {
                return wrapper.getCamera();
            }
            Thread.sleep(20);
            ProgramStart.idle();
        }
        return null;
    }

    /** Lets the read task (every 50 ms) pick up shared memory and hand the frame on. */
    public static void read() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            Thread.sleep(60);
            ProgramStart.idle();
        }
    }

    @Test
    public void openCameraAsksForTheUseCasesCameraOnceAndSavesIt() {
        CameraClient.getInstance().openCamera("门禁", callback);
        ProgramStart.idle();
        assertNotNull(ProgramStart.find(screen, "请选择门禁"));
        ProgramStart.find(screen, "1").performClick();
        ProgramStart.idle();

        CameraClient.getInstance().openCamera("门禁", callback);

        assertEquals(Arrays.asList("ok:1", "ok:1"), answers);
        assertNull(ProgramStart.find(screen, "请选择门禁"));
        assertTrue(CameraClient.getInstance().hasCamera("门禁"));
    }

    @Test
    public void previewFramesComeFromSharedMemoryUntilStopped() throws Exception {
        List<CameraFrame> frames = new ArrayList<>();
        CameraClient.getInstance().saveCameraId("门禁", "0");
        CameraClient.getInstance().openCamera("门禁", callback);
        CameraClient.getInstance().startPreview("门禁", frames::add);
        Camera camera = serviceCamera(0);

        shadowOf(camera).invokePreviewCallback(com.brinorix.android.camera.CamerasTest.frame(640, 480, 77));
        read();

        assertEquals(1, frames.size());
        assertEquals(640, frames.get(0).getWidth());
        assertEquals(77, frames.get(0).getNv21()[0]);

        CameraClient.getInstance().stopPreview("门禁");
        assertReleased(camera);
    }

    /** The service releases a camera once its last preview stops. */
    private static void assertReleased(Camera camera) throws InterruptedException {
        for (int i = 0; i < 50 && !shadowOf(camera).isReleased(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void takePictureScreenGivesTheLastFrameAsABitmap() throws Exception {
        List<Bitmap> pictures = new ArrayList<>();
        CameraClient.getInstance().saveCameraId("拍照", "1");
        CameraClient.getInstance().takePicture(Boxes.getInstance().getFirstBox(), pictures::add);
        ProgramStart.idle();
        // A click before the first frame is ignored and the screen stays.
        ProgramStart.find(screen, "拍照").performClick();
        ProgramStart.idle();
        assertTrue(pictures.isEmpty());
        Camera camera = serviceCamera(1);
        shadowOf(camera).invokePreviewCallback(com.brinorix.android.camera.CamerasTest.frame(640, 480, 200));
        read();

        View button = ProgramStart.find(screen, "拍照");
        button.performClick();
        ProgramStart.idle();

        assertEquals(1, pictures.size());
        assertEquals(640, pictures.get(0).getWidth());
        assertNull(ProgramStart.find(screen, "拍照"));
        // the screen's preview stops with it
        assertReleased(camera);
    }
}
