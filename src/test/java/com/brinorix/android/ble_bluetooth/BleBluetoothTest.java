package com.brinorix.android.ble_bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.brinorix.android.ble_bluetooth.callback.BleBluetoothWriteCallback;
import com.brinorix.android.ble_bluetooth.callback.BluetoothInitCallback;
import com.brinorix.android.ble_bluetooth.callback.ScanCallback;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.permission.singleton.Permissions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BleBluetoothTest {
    public static final String SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTERISTIC = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String DESCRIPTOR = "00002902-0000-1000-8000-00805f9b34fb";
    public static final String[] BLUETOOTH = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    private ProgramStart program;
    private final List<String> events = new ArrayList<>();

    /**
     * A phone with BLE, Bluetooth and location on, the storage permission that file_log asks for
     * held, and BleBluetoothManager and Permissions as a new process finds them (singletons
     * outlive a test in the same sandbox, Permissions with the context of an earlier test and the
     * requests that earlier tests left unanswered).
     */
    public static void phone(boolean bluetoothOn, boolean bluetoothGranted) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (bluetoothGranted) {
            shadowOf(app).grantPermissions(BLUETOOTH);
        }
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ReflectionHelpers.setStaticField(BleBluetoothManager.class, "instance", null);
        Permissions.getInstance().destroy(app);
        Permissions.getInstance().init(app);
        ReflectionHelpers.setField(Permissions.getInstance(), "asking", false);
        ((Collection<?>) ReflectionHelpers.getField(Permissions.getInstance(), "queue")).clear();
    }

    @Before
    public void setUp() {
        phone(true, true);
        program = ProgramStart.start();
    }

    @After
    public void tearDown() {
        program.stop();
    }

    /**
     * A peripheral seen by the scanner: advertises the service when given, and its name.
     */
    public static BluetoothDevice advertise(String mac, String name, String service) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        byte[] nameBytes = name.getBytes();
        byte[] record = new byte[2 + nameBytes.length + (service == null ? 0 : 4)];
        record[0] = (byte) (1 + nameBytes.length);
        record[1] = 0x09;
        System.arraycopy(nameBytes, 0, record, 2, nameBytes.length);
        if (service != null) {
            long shortUuid = UUID.fromString(service).getMostSignificantBits() >>> 32;
            int at = 2 + nameBytes.length;
            record[at] = 3;
            record[at + 1] = 0x03;
            record[at + 2] = (byte) shortUuid;
            record[at + 3] = (byte) (shortUuid >> 8);
        }
        ScanRecord scanRecord = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, record));
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, scanRecord, -50, 0));
        return device;
    }

    /**
     * The characteristic the peripheral writes to: it keeps each value the phone sets, packet by
     * packet.
     */
    public static class Characteristic extends BluetoothGattCharacteristic {
        public final List<byte[]> values = new ArrayList<>();

        Characteristic() {
            super(UUID.fromString(CHARACTERISTIC), PROPERTY_WRITE | PROPERTY_NOTIFY, PERMISSION_WRITE);
            addDescriptor(new BluetoothGattDescriptor(UUID.fromString(DESCRIPTOR), BluetoothGattDescriptor.PERMISSION_WRITE));
        }

        @Override
        public boolean setValue(byte[] value) {
            values.add(value.clone());
            return super.setValue(value);
        }
    }

    /**
     * The peripheral takes each connection: it offers the service and connects.
     */
    public static Characteristic serve(BluetoothDevice device) {
        Characteristic characteristic = new Characteristic();
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            shadow.addDiscoverableService(service);
            shadow.notifyConnection(device.getAddress());
        });
        return characteristic;
    }

    /**
     * The peripheral notifies a reply as the system hands it on.
     */
    public static void reply(BluetoothDevice device, BluetoothGattCharacteristic characteristic, byte[] value) {
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        characteristic.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, value);
    }

    private BluetoothInitCallback initCallback() {
        return new BluetoothInitCallback() {
            @Override
            public void onSuccess() {
                events.add("init");
            }

            @Override
            public void onFailed(String message) {
                events.add("init failed:" + message);
            }
        };
    }

    private ScanCallback scanCallback() {
        return new ScanCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }

            @Override
            public void onScanning(BleBluetoothDevice device) {
                events.add(device.getName() + " " + device.getAddress());
            }

            @Override
            public void onScanning(List<BleBluetoothDevice> devices) {
            }

            @Override
            public void onScanFailed(int errorCode, String details) {
                events.add("failed:" + errorCode + " " + details);
            }
        };
    }

    private BleBluetoothWriteCallback writeCallback() {
        return new BleBluetoothWriteCallback() {
            @Override
            public void onSuccess(String message) {
                events.add("read " + message);
            }

            @Override
            public void onFailed(String message) {
                events.add("write failed:" + message);
            }
        };
    }

    private void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void scansWithAServiceFilterForEightSeconds() {
        advertise("11:22:33:44:55:66", "Sensor", SERVICE);
        advertise("AA:BB:CC:DD:EE:FF", "Speaker", null);
        BleBluetoothManager manager = BleBluetoothManager.getInstance();
        manager.init(initCallback());
        manager.scan(BluetoothFilter.create().serviceId(SERVICE).build(), scanCallback());
        manager.scan(BluetoothFilter.create().build(), scanCallback());
        idleFor(8000);

        assertEquals(Arrays.asList("init", "start", "Sensor 11:22:33:44:55:66", "failed:-1 正在扫描", "finish"), events);
    }

    @Test
    public void choosesADeviceOnTheListScreen() {
        advertise("11:22:33:44:55:66", "Sensor", SERVICE);
        advertise("AA:BB:CC:DD:EE:FF", "Speaker", SERVICE);
        BleBluetoothManager.getInstance().init(initCallback());
        BleBluetoothManager.getInstance().scan(null, null, new ChooseCallback() {
            @Override
            public void onChoose(BleBluetoothDevice device) {
                events.add("chose " + device.getAddress());
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        ProgramStart.idle();
        android.view.View screen = program.activity().getWindow().getDecorView();
        assertTrue(ProgramStart.texts(screen).containsAll(Arrays.asList("蓝牙设备", "Sensor", "Speaker")));

        ((android.view.View) ProgramStart.find(screen, "Speaker").getParent()).performClick();
        ProgramStart.idle();

        assertEquals(Arrays.asList("init", "chose AA:BB:CC:DD:EE:FF"), events);
        assertTrue(ProgramStart.find(screen, "蓝牙设备") == null);
    }

    @Test
    public void connectsWritesInPacketsOfTwentyAndDisconnectsAfterTheReply() {
        BluetoothDevice device = advertise("11:22:33:44:55:66", "Sensor", SERVICE);
        Characteristic characteristic = serve(device);
        BleBluetoothManager manager = BleBluetoothManager.getInstance();
        manager.init(initCallback());
        manager.scan(BluetoothFilter.create().mac("11:22:33:44:55:66").build(), scanCallback());
        byte[] data = new byte[25];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        manager.write(BluetoothFilter.create().mac("11:22:33:44:55:66").serviceId(SERVICE)
                .characteristicId(CHARACTERISTIC).descriptorId(DESCRIPTOR).build(), data, writeCallback());
        idleFor(250 + 500);

        assertEquals(2, characteristic.values.size());
        assertArrayEquals(Arrays.copyOf(data, 20), characteristic.values.get(0));
        assertArrayEquals(Arrays.copyOfRange(data, 20, 25), characteristic.values.get(1));
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
        reply(device, characteristic, new byte[]{1, 2});
        idleFor(2000);
        reply(device, characteristic, new byte[]{(byte) 255});
        idleFor(4999);
        assertTrue(shadowOf(gatt).isConnected());
        idleFor(1);

        assertEquals(Arrays.asList("init", "start", "Sensor 11:22:33:44:55:66", "finish", "read 1,2,255"), events);
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void withBluetoothOffInitOpensTheEnableScreenAndSucceedsWhenItIsOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BleBluetoothManager.getInstance().init(initCallback());
        ShadowActivity activity = shadowOf(program.activity());
        Intent enable = activity.getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        assertTrue(!BleBluetoothManager.getInstance().isInit());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        activity.receiveResult(enable, Activity.RESULT_OK, null);

        assertEquals(Arrays.asList("init failed:未开启Ble蓝牙", "init"), events);
        assertTrue(BleBluetoothManager.getInstance().isInit());
    }

    @Test
    public void aWriteThePeripheralReportsAsFailedEndsTheSessionAsAFailure() {
        BluetoothDevice device = advertise("11:22:33:44:55:66", "Sensor", SERVICE);
        Characteristic characteristic = serve(device);
        BleBluetoothManager manager = BleBluetoothManager.getInstance();
        manager.init(initCallback());
        manager.scan(BluetoothFilter.create().mac("11:22:33:44:55:66").build(), scanCallback());
        manager.write(BluetoothFilter.create().mac("11:22:33:44:55:66").serviceId(SERVICE)
                .characteristicId(CHARACTERISTIC).descriptorId(DESCRIPTOR).build(), new byte[25], writeCallback());
        idleFor(250);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, BluetoothGatt.GATT_FAILURE);
            }
        });
        idleFor(500 + 5000);

        assertEquals(1, characteristic.values.size());
        assertEquals(Arrays.asList("init", "start", "Sensor 11:22:33:44:55:66", "finish", "write failed:写入失败：257"), events);
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void writesToAFoundDeviceGivenItsMacInLowerCase() {
        Characteristic characteristic = serve(advertise("AA:BB:CC:DD:EE:FF", "Speaker", SERVICE));
        BleBluetoothManager manager = BleBluetoothManager.getInstance();
        manager.init(initCallback());
        manager.scan(BluetoothFilter.create().mac("aa:bb:cc:dd:ee:ff").build(), scanCallback());
        manager.write(BluetoothFilter.create().mac("aa:bb:cc:dd:ee:ff").serviceId(SERVICE)
                .characteristicId(CHARACTERISTIC).descriptorId(DESCRIPTOR).build(), new byte[]{1}, writeCallback());
        // a second device written at the same time: each connection discovers its own services
        Characteristic other = serve(advertise("11:22:33:44:55:66", "Sensor", SERVICE));
        manager.scan(BluetoothFilter.create().mac("11:22:33:44:55:66").build(), scanCallback());
        manager.write(BluetoothFilter.create().mac("11:22:33:44:55:66").serviceId(SERVICE)
                .characteristicId(CHARACTERISTIC).descriptorId(DESCRIPTOR).build(), new byte[]{2}, writeCallback());
        idleFor(250 + 500);

        assertEquals(Arrays.asList("init", "start", "Speaker AA:BB:CC:DD:EE:FF", "finish",
                "start", "Sensor 11:22:33:44:55:66", "finish"), events);
        assertEquals(1, characteristic.values.size());
        assertEquals(1, other.values.size());
    }
}
