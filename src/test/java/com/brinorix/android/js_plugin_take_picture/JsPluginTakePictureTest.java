package com.brinorix.android.js_plugin_take_picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.camera.Cameras;
import com.brinorix.android.camera.CamerasTest;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;
import com.brinorix.android.permission.singleton.Permissions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The page of a mini app takes a picture through JsPluginTakePicture, with ShadowCamera's rear
 * camera (id 0) as the device.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPluginTakePictureTest {
    private static final String CALLBACK = "JsPluginTakePicture_takePicture_1";
    private ProgramStart program;
    private MiniApp miniApp;
    private File dir;

    @Before
    public void setUp() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl("https://camera.example.test/");
        miniApp = MiniAppStart.started("camera.example.test");
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pictures");
    }

    @After
    public void tearDown() {
        Cameras.getInstance().destroyAll();
        MiniAppManager.getInstance().stop("camera.example.test");
        program.stop();
    }

    private void takePicture() {
        MiniAppStart.callNative(miniApp, "JsPluginTakePicture", "takePicture",
                JsonObject.create().add("rootPath", dir.getAbsolutePath()).toString(), CALLBACK);
    }

    private void click(int id) {
        program.activity().findViewById(id).performClick();
        ProgramStart.idle();
    }

    /** The page's callback script, once it has been answered. */
    private String answer() {
        MiniAppStart.waitUntil(() -> String.valueOf(MiniAppStart.shadowWebView(miniApp).getLastEvaluatedJavascript()).contains(CALLBACK));
        return MiniAppStart.shadowWebView(miniApp).getLastEvaluatedJavascript();
    }

    /** Takes a picture from a previewed frame and confirms it. */
    private void takeAndConfirm() {
        CamerasTest.grantCamera();
        takePicture();
        // The preview starts once the texture view's surface is there (the device reports it).
        TextureView textureView = program.activity().findViewById(R.id.textureview);
        MiniAppStart.waitUntil(() -> {
            textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
            Camera device = Cameras.getInstance().getCamera(0) == null ? null : Cameras.getInstance().getCamera(0).getCamera();
            return device != null && shadowOf(device).isPreviewing();
        });
        Camera camera = Cameras.getInstance().getCamera(0).getCamera();
        shadowOf(camera).invokePreviewCallback(CamerasTest.frame(640, 480, 120));

        click(R.id.take_picture);
        click(R.id.confirm);
    }

    @Test
    public void confirmSavesAJpegAndAnswersItsPath() throws Exception {
        takeAndConfirm();

        String answer = answer();
        assertTrue(answer, answer.contains("\"success\":true"));
        String path = answer.replaceAll("(?s).*\"path\":\"([^\"]*)\".*", "$1");
        assertTrue(path.startsWith(new File(dir, "tempPic").getAbsolutePath()));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(640, saved.getWidth());
    }

    @Test
    public void aPictureThatCannotBeSavedAnswersFailure() throws Exception {
        // tempPic is a plain file, so no picture can be created in it.
        dir.mkdirs();
        new File(dir, "tempPic").createNewFile();
        takeAndConfirm();

        assertTrue(answer().contains("\"success\":false"));
    }

    @Test
    public void backAnswersFailure() {
        CamerasTest.grantCamera();
        takePicture();

        click(R.id.back);

        assertTrue(answer().contains("\"success\":false"));
    }

    @Test
    public void deniedPermissionAnswersFailure() {
        ReflectionHelpers.setField(Permissions.getInstance(), "asking", false);
        takePicture();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProgramStart.idle();

        assertEquals(android.Manifest.permission.CAMERA, CamerasTest.deny(program.activity()).requestedPermissions[0]);

        assertTrue(answer().contains("\"success\":false"));
    }
}
