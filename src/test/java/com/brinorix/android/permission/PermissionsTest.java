package com.brinorix.android.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import org.robolectric.RuntimeEnvironment;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.permission.base.PermissionResult;
import com.brinorix.android.permission.singleton.Permissions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Permissions permissions = Permissions.getInstance();
    private final List<PermissionResult> results = new ArrayList<>();
    private Application app;
    private ComponentActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        permissions.init(app);
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        Activities.getInstance().attach(activity);
    }

    @After
    public void tearDown() {
        Activities.getInstance().detach(activity);
        permissions.destroy(app);
    }

    @Test
    public void heldFilePermissionIsAnsweredWithoutAsking() {
        shadowOf(app).grantPermissions(STORAGE);

        permissions.checkFilePermission(results::add);

        assertTrue(permissions.hasFilePermission());
        assertTrue(results.get(0).allGranted());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    /**
     * Hands the Activity the user's answer, as the framework does: the next request may then start.
     */
    private ShadowActivity.PermissionsRequest answer(int... grants) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
        return request;
    }

    @Test
    public void missingPermissionsAreAskedThroughTheActivityAndAnswered() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        permissions.requestFilePermission(results::add);
        assertTrue(results.isEmpty());
        ShadowActivity.PermissionsRequest request = answer(PackageManager.PERMISSION_DENIED);

        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        PermissionResult result = results.get(0);
        assertFalse(result.allGranted());
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, result.getGrantedPermissions());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, result.getDeniedPermissions());
    }

    @Test
    public void aRequestWaitsUntilTheOneBeforeIsAnswered() {
        permissions.requestCameraPermission(results::add);
        permissions.requestFilePermission(results::add);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        answer(PackageManager.PERMISSION_GRANTED);

        assertTrue(results.get(0).allGranted());
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aRequestWhoseActivityIsDestroyedLetsTheNextOneAsk() {
        ActivityController<ComponentActivity> gone = Robolectric.buildActivity(ComponentActivity.class).setup();
        Activities.getInstance().attach(gone.get());
        permissions.requestCameraPermission(results::add);
        gone.pause().stop().destroy();
        Activities.getInstance().attach(activity);

        permissions.requestFilePermission(results::add);

        assertArrayEquals(STORAGE, answer(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED).requestedPermissions);
        assertEquals(2, results.size());
    }

    @Test
    public void withoutAnActivityMissingPermissionsAreDenied() {
        Activities.getInstance().detach(activity);

        permissions.requestPermission(Manifest.permission.CAMERA, results::add);

        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, results.get(0).getDeniedPermissions());
    }

    @Test
    public void promptAsksOnlyAfterConfirmingAndCancelDeniesNothing() {
        permissions.requestCameraPermissionWithPrompt("为了拍照，需申请相机权限", results::add);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("为了拍照，需申请相机权限", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // neither granted nor denied: CameraWrapper reads this as a cancel
        assertFalse(results.get(0).allGranted());
        assertEquals(0, results.get(0).getDeniedPermissions().length);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
