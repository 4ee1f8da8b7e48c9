package com.brinorix.android.js_plugin_bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;

import com.brinorix.android.ble_bluetooth.BleBluetoothTest;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The page searches for the peripheral and writes to it through JsPluginBluetooth; Robolectric's
 * Bluetooth shadows are the phone's radio and the peripheral.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPluginBluetoothTest {
    private static final String MAC = "11:22:33:44:55:66";
    private ProgramStart program;
    private MiniApp miniApp;

    @Before
    public void setUp() {
        BleBluetoothTest.phone(true, true);
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl("https://ble.example.test/");
        miniApp = MiniAppStart.started("ble.example.test");
    }

    @After
    public void tearDown() {
        MiniAppManager.getInstance().stop("ble.example.test");
        program.stop();
    }

    @Test
    public void searchListsThePeripheralAndWriteAnswersItsReply() {
        BluetoothDevice device = BleBluetoothTest.advertise(MAC, "Sensor", BleBluetoothTest.SERVICE);
        BleBluetoothTest.Characteristic characteristic = BleBluetoothTest.serve(device);

        String found = MiniAppStart.callNative(miniApp, "JsPluginBluetooth", "search",
                "{\"serviceId\":\"" + BleBluetoothTest.SERVICE + "\"}", "search_1");
        assertTrue(found, found.contains("\"method\":\"onScanning\",\"rssi\":-50,\"id\":\"" + MAC + "\",\"mac\":\"" + MAC + "\",\"name\":\"Sensor\""));
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        String finished = MiniAppStart.shadowWebView(miniApp).getLastEvaluatedJavascript();
        assertTrue(finished, finished.contains("\"success\":true,\"method\":\"onFinish\""));

        MiniAppStart.callNative(miniApp, "JsPluginBluetooth", "write", "{\"deviceMac\":\"" + MAC + "\",\"serviceId\":\""
                + BleBluetoothTest.SERVICE + "\",\"characterId\":\"" + BleBluetoothTest.CHARACTERISTIC + "\",\"descriptorId\":\""
                + BleBluetoothTest.DESCRIPTOR + "\",\"bytes\":\"1,2,255\"}", "write_1");
        ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);
        // three bytes go as one packet
        assertEquals(1, characteristic.values.size());
        assertArrayEquals(new byte[]{1, 2, (byte) 255}, characteristic.values.get(0));
        BleBluetoothTest.reply(device, characteristic, new byte[]{16, 32});
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        String written = MiniAppStart.shadowWebView(miniApp).getLastEvaluatedJavascript();
        assertTrue(written, written.contains("\"read\":\"16,32\",\"success\":true,\"message\":\"操作完成\""));
    }

    @Test
    public void writeWithANullDeviceMacAsksForTheDeviceId() {
        MiniAppStart.callNative(miniApp, "JsPluginBluetooth", "write", "{\"deviceMac\":null,\"bytes\":\"1\"}", "write_null");
        ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);
        String answer = MiniAppStart.shadowWebView(miniApp).getLastEvaluatedJavascript();
        assertTrue(answer, answer != null && answer.contains("write_null") && answer.contains("请提供正确的设备id"));
    }
}
