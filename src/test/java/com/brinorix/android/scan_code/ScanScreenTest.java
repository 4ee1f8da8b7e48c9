package com.brinorix.android.scan_code;

import static com.brinorix.android.media.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.camera.CameraWrapper;
import com.brinorix.android.camera.Cameras;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.text_input.TextInputListener;
import com.brinorix.android.text_input.TextInputManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The scan screens over the camera stack, with Robolectric's ShadowCamera as the device: the test
 * hands the camera's preview callback a frame that shows a QR code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanScreenTest {
    private ProgramStart program;
    private View root;
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());
    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onResult(String text) {
            results.add(text);
        }

        @Override
        public void onCancel() {
            results.add("cancel");
        }
    };

    @Before
    public void setUp() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        grantCamera();
        program = ProgramStart.start();
        root = program.activity().getWindow().getDecorView();
        boolean[] ready = {false};
        LifeCycleManager.getInstance().wait(ScanCode.getInstance().getLibraryName()).then(() -> ready[0] = true);
        waitFor(() -> ready[0]);
    }

    @After
    public void tearDown() {
        program.stop();
    }

    public static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The camera once it previews. */
    public static Camera previewing() {
        Camera[] camera = {null};
        waitFor(() -> {
            CameraWrapper wrapper = Cameras.getInstance().getCamera(0);
            camera[0] = wrapper != null ? wrapper.getCamera() : null;
            return camera[0] != null && shadowOf(camera[0]).isPreviewing();
        });
        return camera[0];
    }

    /** The window gives the scan screen's preview view its surface, as a device's does once drawn. */
    private void showPreview() {
        waitFor(() -> root.findViewById(R.id.texture_view) != null);
        TextureView view = root.findViewById(R.id.texture_view);
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 720, 720);
    }

    /** A preview frame, of the camera's size, that shows a QR code of the text. */
    public static byte[] frameShowing(Camera camera, String text) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap code = ScanCodeDecoder.getInstance().convertQrCodeToBitmap(text, Math.min(size.width, size.height) * 2 / 3);
        return Frames.nv21(Frames.framed(code, size.width, size.height));
    }

    @Test
    public void aFrameShowingACodeGivesItsTextToTheCallbackAndClosesTheScreen() {
        ScanCode.getInstance().scanPiece("请扫描门票", callback);
        showPreview();
        Camera camera = previewing();
        assertNotNull(ProgramStart.find(root, "请扫描门票"));

        shadowOf(camera).invokePreviewCallback(frameShowing(camera, "ticket-42"));
        waitFor(() -> !results.isEmpty());
        ProgramStart.idle();
        assertEquals(Collections.singletonList("ticket-42"), results);
        assertNull(ProgramStart.find(root, "请扫描门票"));
    }

    @Test
    public void backCancelsTheScan() {
        ScanCode.getInstance().scanPiece("请扫描门票", callback);
        showPreview();
        previewing();
        root.findViewById(R.id.back_button).performClick();
        ProgramStart.idle();
        assertEquals(Collections.singletonList("cancel"), results);
        assertNull(ProgramStart.find(root, "请扫描门票"));
    }

    @Test
    public void theSilenceScanTypesTheCodeIntoTextInput() {
        TextInputListener typed = (text, type) -> results.add(text + " " + type);
        TextInputManager.getInstance().addListener(typed);
        try {
            ScanCode.getInstance().startSilenceScan();
            Camera camera = previewing();
            shadowOf(camera).invokePreviewCallback(frameShowing(camera, "ticket-43"));
            waitFor(() -> !results.isEmpty());
            assertEquals(Collections.singletonList("ticket-43 -1"), results);
        } finally {
            TextInputManager.getInstance().removeListener(typed);
            ScanCode.getInstance().stop();
        }
    }
}
