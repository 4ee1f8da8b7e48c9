package com.brinorix.android.ble_bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.brinorix.android.ble_bluetooth.callback.BluetoothInitCallback;
import com.brinorix.android.boilerplate.ProgramStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleBluetoothPermissionTest {

    @Test
    public void deniedPermissionFailsInit() {
        BleBluetoothTest.phone(true, false);
        ProgramStart program = ProgramStart.start();
        List<String> events = new ArrayList<>();
        BleBluetoothManager.getInstance().init(new BluetoothInitCallback() {
            @Override
            public void onSuccess() {
                events.add("init");
            }

            @Override
            public void onFailed(String message) {
                events.add(message);
            }
        });
        ProgramStart.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(program.activity()).getLastRequestedPermission();
        assertArrayEquals(BleBluetoothTest.BLUETOOTH, request.requestedPermissions);
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        program.activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        ProgramStart.idle();

        assertEquals(Arrays.asList("申请权限失败"), events);
        assertFalse(BleBluetoothManager.getInstance().isInit());
        program.stop();
    }
}
