package com.brinorix.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.camera.param.CameraParams;
import com.brinorix.android.camera.preview.ImageViewPreview;
import com.brinorix.android.camera.request.CameraRequest;
import com.brinorix.android.camera.request.OpenCameraCallback;
import com.brinorix.android.camera.state_machine.CameraStateMachineEvent;
import com.brinorix.android.camera.state_machine.CameraStateMachineState;
import com.brinorix.android.camera.state_machine.CameraStateMachineTransitions;
import com.brinorix.android.permission.singleton.Permissions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The local camera, with Robolectric's ShadowCamera as the device: one rear camera (id 0).
 */
@RunWith(RobolectricTestRunner.class)
public class CamerasTest {
    private ProgramStart program;
    private final List<String> frames = new ArrayList<>();
    private final List<String> opened = new ArrayList<>();

    @Before
    public void setUp() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        program = ProgramStart.start();
    }

    @After
    public void tearDown() {
        Cameras.getInstance().destroyAll();
        ProgramStart.idle();
        program.stop();
    }

    public static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A gray NV21 frame of the given luma. */
    public static byte[] frame(int width, int height, int luma) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, 0, width * height, (byte) luma);
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        return nv21;
    }

    static byte[] frame(int luma) {
        return frame(320, 240, luma);
    }

    private CameraRequest.Builder request() {
        return CameraRequest.create()
                .cameraId(0)
                .params(CameraParams.create().width(320).height(240).build())
                .previewListener((data, width, height, format) -> frames.add(width + "x" + height + ":" + data[0]))
                .openCameraCallback(new OpenCameraCallback() {
                    @Override
                    public void onSuccess(String cameraId) {
                        opened.add(cameraId);
                    }

                    @Override
                    public void onCameraOpened(CameraWrapper camera) {
                        opened.add("opened");
                    }
                });
    }

    private static Camera device() {
        CameraWrapper wrapper = Cameras.getInstance().getCamera(0);
        return wrapper != null ? wrapper.getCamera() : null;
    }

    /** Starts a preview and answers the preview UI request the wrapper posts. */
    private Camera startPreview(CameraRequest request) {
        Cameras.getInstance().startPreviewSync(request);
        ProgramStart.idle();
        return device();
    }

    private static void waitFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        ProgramStart.idle();
    }

    @Test
    public void previewFramesReachTheListenerAndThePreviewUi() throws Exception {
        grantCamera();
        FrameLayout parent = new FrameLayout(program.activity());
        Camera camera = startPreview(request().previewUi(new ImageViewPreview(parent)).build());

        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(Arrays.asList("opened", "0"), opened);
        shadowOf(camera).invokePreviewCallback(frame(200));
        assertEquals(Arrays.asList("320x240:-56"), frames);
        // ImageViewPreview converts on its own thread, then shows the bitmap on the UI thread.
        ImageView imageView = (ImageView) parent.getChildAt(0);
        for (int i = 0; i < 50 && imageView.getDrawable() == null; i++) {
            waitFor(20);
        }
        Bitmap shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        assertEquals(320, shown.getWidth());
        assertTrue(Color.red(shown.getPixel(10, 10)) > 200);
    }

    @Test
    public void previewKeepsDrawingAfterAFrameThatFailsToConvert() throws Exception {
        FrameLayout parent = new FrameLayout(program.activity());
        ImageViewPreview preview = new ImageViewPreview(parent);
        // A 0x0 frame cannot become a bitmap.
        preview.onPreview(new byte[0], 0, 0, null);
        ImageView imageView = (ImageView) parent.getChildAt(0);
        for (int i = 0; i < 50 && imageView.getDrawable() == null; i++) {
            preview.onPreview(frame(200), 320, 240, null);
            waitFor(20);
        }
        assertNotNull(imageView.getDrawable());
    }

    @Test
    public void stopThenCloseReleasesTheCamera() {
        grantCamera();
        Camera camera = startPreview(request().build());
        shadowOf(camera).invokePreviewCallback(frame(100));

        Cameras.getInstance().stopPreviewSync(0);
        assertFalse(shadowOf(camera).isPreviewing());
        shadowOf(camera).invokePreviewCallback(frame(100));
        assertEquals(1, frames.size());
        assertFalse(shadowOf(camera).isReleased());

        Cameras.getInstance().closeSync(0);
        assertTrue(shadowOf(camera).isReleased());
        assertNull(device());
    }

    @Test
    public void stillPictureGivesJpegBytesAndABitmap() throws Exception {
        grantCamera();
        Camera camera = startPreview(request().build());
        shadowOf(camera).invokePreviewCallback(frame(100));
        List<Object> picture = new ArrayList<>();

        Cameras.getInstance().takePicture(0, (jpeg, bitmap) -> {
            picture.add(jpeg);
            picture.add(bitmap);
        });
        // The device delivers the JPEG to the callback the camera was handed.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Camera.PictureCallback deliver = ReflectionHelpers.getField(camera, "mJpegCallback");
        deliver.onPictureTaken(jpeg.toByteArray(), camera);

        assertEquals(jpeg.toByteArray().length, ((byte[]) picture.get(0)).length);
        assertEquals(40, ((Bitmap) picture.get(1)).getWidth());
    }

    @Test
    public void noFrameWithinTheWaitReopensTheCamera() throws Exception {
        grantCamera();
        Camera first = startPreview(request().build());

        waitFor(3300);
        assertTrue(shadowOf(first).isReleased());
        waitFor(1300);
        ProgramStart.idle();

        Camera second = device();
        assertNotSame(first, second);
        assertTrue(shadowOf(second).isPreviewing());
        shadowOf(second).invokePreviewCallback(frame(50));
        assertEquals(1, frames.size());
    }

    /** Answers the last permission request as a person who refuses would, and returns it. */
    public static ShadowActivity.PermissionsRequest deny(android.app.Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        ProgramStart.idle();
        return asked;
    }

    @Test
    public void deniedPermissionLeavesTheCameraClosed() {
        // A request left unanswered by an earlier test's (gone) activity would hold the queue.
        ReflectionHelpers.setField(Permissions.getInstance(), "asking", false);
        Cameras.getInstance().startPreviewSync(request().build());
        ProgramStart.idle();

        // Every request waiting (file_log asks for storage at start) is refused, the camera's too.
        List<String> asked = new ArrayList<>();
        for (int i = 0; i < 5 && !asked.contains(Manifest.permission.CAMERA); i++) {
            asked.addAll(Arrays.asList(deny(program.activity()).requestedPermissions));
        }

        assertTrue(asked.contains(Manifest.permission.CAMERA));
        assertNotNull(Cameras.getInstance().getCamera(0));
        assertNull(device());
        assertTrue(opened.isEmpty());
    }

    @Test
    public void everyEventTheWrapperRaisesHasATransition() {
        CameraStateMachineTransitions transitions = CameraStateMachineTransitions.create();
        for (CameraStateMachineEvent event : CameraStateMachineEvent.values()) {
            boolean handled = false;
            for (CameraStateMachineState state : CameraStateMachineState.values()) {
                handled |= transitions.get(state, event) != null;
            }
            assertTrue(event.name(), handled);
        }
    }
}
