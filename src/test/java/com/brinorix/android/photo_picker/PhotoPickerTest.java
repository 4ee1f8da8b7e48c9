package com.brinorix.android.photo_picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.file_ui.FileUiStart;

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
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private ProgramStart program;
    private View screen;
    private ShadowActivity activity;
    private final List<PhotoPickResult> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        program = FileUiStart.start();
        screen = program.activity().getWindow().getDecorView();
        activity = shadowOf(program.activity());
        shadowOf(program.activity().getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a camera app
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "other.camera";
        camera.activityInfo.name = "other.camera.Capture";
        shadowOf(program.activity().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @After
    public void tearDown() {
        program.stop();
    }

    private static void jpeg(File file, int width, int height) throws Exception {
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    @Test
    public void takesAPhotoWithTheCamera() throws Exception {
        PhotoPicker.getInstance().getPictureOrPhoto(results::add, false, Boxes.getInstance().getBox(0));
        ProgramStart.idle();
        ProgramStart.find(screen, "拍照").performClick();
        ProgramStart.idle();

        Intent capture = activity.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera writes its photo into the file behind EXTRA_OUTPUT
        File[] photos = program.activity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, photos.length);
        jpeg(photos[0], 40, 30);
        activity.receiveResult(capture, Activity.RESULT_OK, null);

        PhotoPickResult result = results.get(0);
        assertTrue(result.isSuccess());
        assertFalse(result.isCropped());
        assertEquals(photos[0], result.getOriginFile());
        assertEquals(40, result.getOriginImage().getWidth());
    }

    @Test
    public void picksAPhotoFromTheGalleryAndCropsIt() throws Exception {
        File picked = temp.newFile("gallery.jpg");
        jpeg(picked, 1000, 700);
        PhotoPicker.getInstance().pickPhoto(results::add, true, Boxes.getInstance().getBox(0));
        Intent pick = activity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        activity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ProgramStart.idle();

        // the crop screen: a square at most 640 wide
        ProgramStart.find(screen, "确定").performClick();
        ProgramStart.idle();
        PhotoPickResult result = results.get(0);
        assertTrue(result.isSuccess());
        assertTrue(result.isCropped());
        assertEquals(1000, result.getOriginImage().getWidth());
        assertEquals(640, result.getCroppedImage().getWidth());
        assertEquals(640, result.getCroppedImage().getHeight());
        assertTrue(result.getCropFile().length() > 0);
        assertTrue(result.getOriginFile().exists());
    }

    @Test
    public void aCancelledCameraGalleryOrChoiceFails() {
        PhotoPicker.getInstance().takePicture(results::add, false, Boxes.getInstance().getBox(0));
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        PhotoPicker.getInstance().pickPhoto(results::add, true, Boxes.getInstance().getBox(0));
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        PhotoPicker.getInstance().getPictureOrPhoto(results::add, false, Boxes.getInstance().getBox(0));
        ProgramStart.idle();
        ProgramStart.find(screen, "取消").performClick();
        ProgramStart.idle();

        assertEquals(3, results.size());
        for (PhotoPickResult result : results) {
            assertFalse(result.isSuccess());
        }
        assertEquals("打开相机页面失败", results.get(0).getMessage());
        assertEquals("未选择图片", results.get(1).getMessage());
    }
}
