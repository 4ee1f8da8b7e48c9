package com.brinorix.android.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import org.robolectric.RuntimeEnvironment;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.file.file.java_file.JavaFileWrapper;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.file.util.RootDirUtil;
import com.brinorix.android.permission.singleton.Permissions;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Outside app mode (here targetSdk 29) Files asks for the storage permissions before it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePermissionTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Files files = Files.getInstance();
    private final List<String> answers = new ArrayList<>();
    private Application app;
    private ComponentActivity activity;
    private int targetSdk;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        targetSdk = app.getApplicationInfo().targetSdkVersion;
        app.getApplicationInfo().targetSdkVersion = 29;
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        Activities.getInstance().attach(activity);
        Permissions.getInstance().init(app);
    }

    @After
    public void tearDown() {
        files.destroy(app);
        RootDirUtil.getInstance().destroy(app);
        Permissions.getInstance().destroy(app);
        Activities.getInstance().detach(activity);
        app.getApplicationInfo().targetSdkVersion = targetSdk;
    }

    private void answer(int... grants) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
    }

    @Test
    public void initWaitsForTheGrantedFilePermission() {
        File root = new File(temp.getRoot(), "root");
        files.setRootDir(new JavaFileWrapper(root));

        files.init(app);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(root.exists());
        answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);

        assertTrue(new File(root, "external_cache").isDirectory());
    }

    @Test
    public void refusedPermissionStopsInitAndRequestsAreAnsweredGrantedOrDenied() {
        File root = new File(temp.getRoot(), "root");
        files.setRootDir(new JavaFileWrapper(root));
        FilePermissionCallback callback = new FilePermissionCallback() {
            @Override
            public void onGranted() {
                answers.add("granted");
            }

            @Override
            public void onDenied() {
                answers.add("denied");
            }
        };

        files.init(app);
        answer(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        files.requestFilePermission(callback);
        answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        files.requestFilePermission(callback);

        assertFalse(root.exists());
        assertEquals(List.of("denied", "granted"), answers);
        assertTrue(files.hasFilePermission());
    }
}
