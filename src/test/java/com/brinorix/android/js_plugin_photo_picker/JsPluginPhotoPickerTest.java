package com.brinorix.android.js_plugin_photo_picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The page takes or picks a photo through JsPluginPhotoPicker; the camera and the gallery are
 * other apps, answered as they would.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPluginPhotoPickerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private ProgramStart program;
    private MiniApp miniApp;
    private ShadowActivity activity;
    private View screen;

    @Before
    public void setUp() {
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl("https://photo.example.test/");
        miniApp = MiniAppStart.started("photo.example.test");
        activity = shadowOf(program.activity());
        screen = program.activity().getWindow().getDecorView();
        shadowOf(program.activity().getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "other.camera";
        camera.activityInfo.name = "other.camera.Capture";
        shadowOf(program.activity().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @After
    public void tearDown() {
        MiniAppManager.getInstance().stop("photo.example.test");
        program.stop();
    }

    private static void jpeg(File file, int width, int height) throws Exception {
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /**
     * The result the program handed to the page's callback with this id.
     */
    private JsonObject answer(String callbackId) {
        MiniAppStart.waitUntil(() -> String.valueOf(MiniAppStart.shadowWebView(miniApp).getLastEvaluatedJavascript()).contains("'" + callbackId + "'"));
        String script = MiniAppStart.shadowWebView(miniApp).getLastEvaluatedJavascript();
        String envelope = script.substring(script.indexOf("'" + callbackId + "', ") + callbackId.length() + 4, script.lastIndexOf(')'));
        return new JsonObject(envelope).getAsJsonObject("result");
    }

    private static int width(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth();
    }

    @Test
    public void pictureOrPhotoChosenAsACameraShot() throws Exception {
        // From Android 13 storage permissions are never granted; the camera shot needs none.
        shadowOf(program.activity().getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MiniAppStart.callNative(miniApp, "JsPluginPhotoPicker", "getPictureOrPhoto", "{}", "p1");
        ProgramStart.find(screen, "拍照").performClick();
        ProgramStart.idle();
        Intent capture = activity.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = program.activity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0];
        jpeg(photo, 40, 30);
        activity.receiveResult(capture, Activity.RESULT_OK, null);

        JsonObject result = answer("p1");
        assertTrue(result.getBoolean("success"));
        assertEquals(photo.getAbsolutePath(), result.getString("path"));
        assertEquals(40, width(result.getString("image")));
    }

    @Test
    public void photoPickedFromTheGalleryIsCropped() throws Exception {
        File picked = temp.newFile("gallery.jpg");
        jpeg(picked, 1000, 700);
        MiniAppStart.callNative(miniApp, "JsPluginPhotoPicker", "pickPhoto", "{\"crop\":true}", "p2");
        Intent pick = activity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        activity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ProgramStart.idle();
        ProgramStart.find(screen, "确定").performClick();

        JsonObject result = answer("p2");
        assertTrue(result.getBoolean("success"));
        assertEquals(640, width(result.getString("image")));
    }

    @Test
    public void cancelledCameraFailsAndAFileGivesItsBase64() throws Exception {
        MiniAppStart.callNative(miniApp, "JsPluginPhotoPicker", "takePicture", "{}", "p3");
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        JsonObject cancelled = answer("p3");
        assertEquals("{\"success\":false,\"message\":\"打开相机页面失败\"}", cancelled.toString());

        File file = temp.newFile("photo.jpg");
        jpeg(file, 20, 10);
        MiniAppStart.callNative(miniApp, "JsPluginPhotoPicker", "getBase64", "{\"path\":\"" + file.getAbsolutePath() + "\",\"quality\":0.5}", "p4");
        JsonObject base64 = answer("p4");
        assertTrue(base64.getBoolean("success"));
        assertEquals(20, width(base64.getString("result")));
    }
}
