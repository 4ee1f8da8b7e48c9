package com.brinorix.android.camerax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.camera.Cameras;
import com.brinorix.android.camera.CamerasTest;
import com.brinorix.android.camera_client.CameraClientTest;
import com.brinorix.android.camera_client.CameraServiceInstall;
import com.brinorix.android.camerax.preview.CameraXModel;
import com.brinorix.android.camerax.preview.CameraXType;
import com.brinorix.android.media.PlayerTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * CameraX picks its backend when the program starts: the local camera, or the camera service app
 * when it is installed. The device is ShadowCamera: a rear camera (id 0) mounted at 90 degrees.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraXTest {
    private CameraServiceInstall service;
    private ProgramStart program;
    private final List<CameraXModel> models = new ArrayList<>();

    private void start(boolean withService) throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        if (withService) {
            service = CameraServiceInstall.install();
        }
        program = ProgramStart.start();
        CamerasTest.grantCamera();
        if (withService) {
            CameraServiceInstall.awaitConnected();
        }
    }

    @After
    public void tearDown() {
        Cameras.getInstance().destroyAll();
        program.stop();
        if (service != null) {
            service.uninstall();
        }
    }

    @Test
    public void withoutTheServiceFramesByNameComeFromTheLocalCameraTurnedUpright() throws Exception {
        start(false);
        CameraX.getInstance().startPreview("摄像头1", models::add);
        Camera camera = CameraClientTest.serviceCamera(0);

        shadowOf(camera).invokePreviewCallback(CamerasTest.frame(640, 480, 90));

        CameraXModel model = models.get(0);
        assertTrue(model.isSuccess());
        assertEquals(CameraXType.AndroidCamera, model.getCameraXType());
        // The sensor is mounted at 90 degrees: the frame is turned to 480x640.
        assertEquals(480, model.getCameraFrame().getWidth());
        assertEquals(640, model.getCameraFrame().getHeight());
        assertEquals(90, model.getCameraFrame().getNv21()[0]);

        CameraX.getInstance().stopPreview("摄像头1");
        for (int i = 0; i < 50 && shadowOf(camera).isPreviewing(); i++) {
            Thread.sleep(20);
        }
        assertFalse(shadowOf(camera).isPreviewing());
    }

    @Test
    public void localSettingAndPictureGoToTheCamera() throws Exception {
        start(false);
        View screen = program.activity().getWindow().getDecorView();
        CameraX.getInstance().startPreview("摄像头1", models::add);
        Camera camera = CameraClientTest.serviceCamera(0);
        shadowOf(camera).invokePreviewCallback(CamerasTest.frame(640, 480, 90));
        List<Bitmap> pictures = new ArrayList<>();

        CameraX.getInstance().takePicture((bytes, bitmap) -> pictures.add(bitmap));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Camera.PictureCallback deliver = ReflectionHelpers.getField(camera, "mJpegCallback");
        deliver.onPictureTaken(jpeg.toByteArray(), camera);
        assertEquals(64, pictures.get(0).getWidth());

        CameraX.getInstance().setting("摄像头1");
        ProgramStart.idle();
        assertNotNull(ProgramStart.find(screen, "摄像头0"));
    }

    @Test
    public void withTheServiceFramesByNameComeFromTheCameraClient() throws Exception {
        start(true);
        View screen = program.activity().getWindow().getDecorView();

        CameraX.getInstance().startPreview("摄像头1", models::add);
        // the service's camera list comes in the background
        PlayerTestSupport.waitFor(() -> ProgramStart.find(screen, "0") != null);
        ProgramStart.find(screen, "0").performClick();
        ProgramStart.idle();
        Camera camera = CameraClientTest.serviceCamera(0);
        shadowOf(camera).invokePreviewCallback(CamerasTest.frame(640, 480, 30));
        CameraClientTest.read();

        CameraXModel model = models.get(0);
        assertEquals(CameraXType.CameraService, model.getCameraXType());
        assertEquals(640, model.getCameraFrame().getWidth());
        assertEquals(30, model.getCameraFrame().getNv21()[0]);

        CameraX.getInstance().stopPreview("摄像头1");
        for (int i = 0; i < 50 && !shadowOf(camera).isReleased(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(camera).isReleased());
    }
}
