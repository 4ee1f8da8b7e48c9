package com.brinorix.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.camera.param.CameraParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/**
 * The camera settings screen on two ShadowCamera devices (ids 0 and 1).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingTest {
    private ProgramStart program;
    private View screen;

    @Before
    public void setUp() {
        for (int id = 0; id < 2; id++) {
            ShadowCamera.addCameraInfo(id, new Camera.CameraInfo());
        }
        program = ProgramStart.start();
        screen = program.activity().getWindow().getDecorView();
        CamerasTest.grantCamera();
    }

    @After
    public void tearDown() {
        Cameras.getInstance().destroyAll();
        program.stop();
    }

    private void click(int id) {
        program.activity().findViewById(id).performClick();
        ProgramStart.idle();
    }

    private Bitmap shownFrame(int cameraId) {
        Camera camera = Cameras.getInstance().getCamera(cameraId).getCamera();
        assertTrue(shadowOf(camera).isPreviewing());
        shadowOf(camera).invokePreviewCallback(CamerasTest.frame(200));
        ImageView image = program.activity().findViewById(R.id.camera_data_image_view);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void confirmSavesTheChosenCamerasRotationsAndFlips() throws Exception {
        Cameras.getInstance().startCameraSetting(0, Boxes.getInstance().getFirstBox());
        ProgramStart.idle();
        assertEquals(320, shownFrame(0).getWidth());

        click(R.id.preview_rotate_button);
        click(R.id.data_rotate_button);
        click(R.id.data_flip_button);
        Camera first = Cameras.getInstance().getCamera(0).getCamera();
        click(R.id.camera_id_button);
        ProgramStart.find(screen, "摄像头1").performClick();
        ProgramStart.idle();

        for (int i = 0; i < 50 && !shadowOf(first).isReleased(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(first).isReleased());
        assertEquals(90, shadowOf(Cameras.getInstance().getCamera(1).getCamera()).getDisplayOrientation());
        // The data turns by 90 degrees: 240 wide.
        assertEquals(240, shownFrame(1).getWidth());
        click(R.id.confirm_button);

        assertNull(ProgramStart.find(screen, "摄像头1"));
        CameraParam saved = Cameras.getInstance().getCameraParam(1);
        assertEquals(320, saved.getWidth());
        assertEquals(240, saved.getHeight());
        assertEquals(90, saved.getPreviewOrientation());
        assertFalse(saved.isPreviewFlip());
        assertEquals(90, saved.getDataOrientation());
        assertTrue(saved.isDataFlip());
        assertNull(Cameras.getInstance().getCameraParam(0));
    }
}
