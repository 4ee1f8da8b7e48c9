/*
 * Singleton that readies the Bluetooth LE adapter, then runs scans and writes against the devices
 * those scans find. init(callback) works through a chain of steps: runtime permissions, LE
 * support, Bluetooth enabled, location enabled. Only when every step passes does it store the
 * default adapter, which isInit, scan and stopScan test. A scan clears the device map, sets an
 * eight-second timeout message and starts the system scanner. Results fill the map until the
 * timeout, a MAC match or a failure ends the scan through stopScan. write looks its target up in
 * that map, so a device must be found by a scan before it can be written to.
 */
package com.brinorix.android.ble_bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.ble_bluetooth.callback.BleBluetoothWriteCallback;
import com.brinorix.android.ble_bluetooth.callback.BluetoothInitCallback;
import com.brinorix.android.ble_bluetooth.ui.BluetoothListPiece;
import com.brinorix.android.ble_bluetooth.ui.BluetoothViewModel;
import com.brinorix.android.block.Box;
import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.permission.singleton.Permissions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @name BleBluetoothManager
 * @describe 蓝牙管理
 */
public class BleBluetoothManager extends InitializableObject {
    private final static String TAG = BleBluetoothManager.class.getSimpleName();
    /**
     * Key of the delayed message that ends a scan. Each new scan removes any leftover message
     * under this key before setting its own, so an earlier timeout is dropped first.
     */
    private final static String SCAN_TIMEOUT = "BleBluetoothManager_ScanTimeout";
    private volatile static BleBluetoothManager instance;
    /**
     * Devices seen by the latest scan, keyed by the address as the platform reported it. Cleared
     * at the start of each scan; a device reported again replaces its entry, which refreshes its
     * RSSI. write reads it through getDevice.
     */
    private final Map<String, BleBluetoothDevice> deviceMap = new HashMap<>();
    /**
     * Null until init() passes every check; init(callback), isInit, scan and stopScan treat a
     * non-null adapter as the sign of initialisation.
     */
    private BluetoothAdapter adapter;
    /**
     * System callback of the current scan, kept so stopScan can hand the same instance back to the
     * scanner's stopScan.
     */
    private ScanCallback scanCallback;
    /**
     * Allows one scan at a time. It is set just before the scan starts and cleared in
     * stopScan, or when starting the system scan throws.
     */
    private volatile boolean scanning;
    /**
     * Callback from the most recent init(callback) call; the permission and readiness steps report
     * to whatever is stored here when they finish.
     */
    private BluetoothInitCallback initCallback;

    private BleBluetoothManager() {
    }

    /**
     * Creates the instance lazily on the first call.
     */
    public static BleBluetoothManager getInstance() {
        if (instance == null) {
            instance = new BleBluetoothManager();
        }
        return instance;
    }

    @Override
    protected void doInitialWork(@NonNull Context context) {
        // Runs the readiness chain at once only when the context is a Service, and skips the
        // permission step. With an Activity, nothing happens until init(callback) is called.
        // Exceptions are logged and swallowed.
        try {
            if (context instanceof Service) {
                init();
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    @Override
    protected void doDestroyWork(@NonNull Context context) {
    }

    public void init(@Nullable BluetoothInitCallback callback) {
        // Stored before either branch, so asynchronous steps started by an earlier call report to
        // this newer callback.
        this.initCallback = callback;
        if (adapter != null) { // 适配器不为空，说明已经初始化
            if (callback != null) callback.onSuccess();
        } else {
            checkPermission();
        }
    }

    public boolean isInit() {
        return adapter != null;
    }

    /**
     * 弹出蓝牙列表选择设备
     *
     * @param filter   搜索过滤条件
     * @param box      视图容器
     * @param callback 选择回调
     */
    public void scan(@Nullable BluetoothFilter filter, @Nullable Box box, @Nullable ChooseCallback callback) {
        // Shows a BluetoothListPiece on the UI thread, in the given box or the first box when none
        // is given. An OK result passes the chosen device to onChoose, but only while a context is
        // still held and a device was picked. Any other result calls onCancel. An OK result with
        // no device calls neither.
        Box finalBox = box == null ? Boxes.getInstance().getFirstBox() : box;
        Executors.getInstance().ui(() -> finalBox.add(new BluetoothListPiece(filter), (result, piece) -> {
            if (result == Result.OK) {
                if (piece != null) {
                    BluetoothViewModel viewModel = piece.getBluetoothViewModel();
                    if (getContext() != null && viewModel != null && viewModel.getDevice() != null && callback != null) {
                        callback.onChoose(viewModel.getDevice());
                    }
                }
            } else {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        }));
    }

    public void scan(@Nullable com.brinorix.android.ble_bluetooth.callback.ScanCallback callback) {
        // An empty filter has no MAC, so every reported device is collected until the timeout. It
        // has no service id either, so the system filter matches any advertisement.
        scan(BluetoothFilter.create().build(), callback);
    }

    /**
     * 扫描
     *
     * @param filter   过滤
     * @param callback 回调
     */
    public void scan(@NonNull BluetoothFilter filter,
                     @Nullable com.brinorix.android.ble_bluetooth.callback.ScanCallback callback) {
        // Three guards run in order: a scan already running, no adapter, no LE scanner. Each
        // reports onScanFailed with code -1 and returns before onStart. After the guards, onStart
        // fires, the map is cleared and the timeout is set before scanning becomes true, so both
        // exist before any result can arrive. Exceptions outside the inner start block are only
        // logged.
        try {
            if (scanning) {
                if (callback != null) {
                    callback.onScanFailed(-1, "正在扫描");
                }
                return;
            }
            if (adapter == null) {
                if (callback != null) callback.onScanFailed(-1, "请先初始化");
                return;
            }
            if (adapter.getBluetoothLeScanner() == null) {
                if (callback != null) callback.onScanFailed(-1, "蓝牙模块故障，无法扫描");
                return;
            }
            if (callback != null) {
                callback.onStart();
            }
            deviceMap.clear();
            Executors.getInstance().removeMessage(SCAN_TIMEOUT);
            // After 8 * 1000 = 8000 ms the scan ends as finished (onFinish), unless a MAC match or
            // a failure has already removed this message. The lambda reads the scanCallback field
            // when it fires, and by then the field holds the callback created below.
            Executors.getInstance().sendMessage(SCAN_TIMEOUT, 8 * 1000L,
                    () -> stopScan(scanCallback, callback, true, -1, "扫描完成"));
            scanning = true;
            // Each scan gets a fresh callback bound to this scan's filter and caller callback.
            // With no MAC in the filter, every valid result is forwarded and stored. With a MAC,
            // the first matching address ends the scan early.
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                    super.onScanResult(callbackType, result);
                    // Results without a device or an address are dropped.
                    if (result == null || result.getDevice() == null || TextUtils.isEmpty(result.getDevice().getAddress()))
                        return;
                    if (filter.getMac() == null || filter.getMac().isEmpty()) {
                        BleBluetoothDevice device = new BleBluetoothDevice(result.getDevice(), result.getRssi());
                        if (callback != null) {
                            callback.onScanning(device);
                        }
                        deviceMap.put(device.getAddress(), device);
                    } else {
                        // Both addresses are lower-cased, so an upper-case filter MAC still
                        // matches. On a match the timeout is cancelled first. The device is stored
                        // before stopScan, so a write made from onFinish can find it. onScanning
                        // therefore comes before onFinish.
                        if (result.getDevice().getAddress().toLowerCase().contentEquals(filter.getMac().toLowerCase())) {
                            Executors.getInstance().removeMessage(SCAN_TIMEOUT);
                            BleBluetoothDevice device = new BleBluetoothDevice(result.getDevice(), result.getRssi());
                            deviceMap.put(device.getAddress(), device);
                            if (callback != null) {
                                callback.onScanning(device);
                            }
                            stopScan(scanCallback, callback, true, -1, "操作成功");
                        }
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                    // A failure reported by the system ends the scan with onScanFailed and the
                    // platform error code, instead of onFinish.
                    stopScan(scanCallback, callback, false, errorCode, "扫描失败:" + errorCode);
                }

                @Override
                public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
                    super.onBatchScanResults(results);
                    // Batched results follow the same two modes as single results.
                    if (results == null || results.isEmpty()) return;
                    if (filter.getMac() == null || filter.getMac().isEmpty()) {
                        for (android.bluetooth.le.ScanResult result : results) {
                            if (result == null || result.getDevice() == null || result.getDevice().getAddress() == null)
                                continue;
                            BleBluetoothDevice device = new BleBluetoothDevice(result.getDevice(), result.getRssi());
                            if (callback != null) {
                                callback.onScanning(device);
                            }
                            deviceMap.put(device.getAddress(), device);
                        }
                    } else {
                        // In MAC mode the last matching result in the batch wins. If none match,
                        // the batch is ignored and the scan goes on.
                        android.bluetooth.le.ScanResult scanResult = null;
                        for (android.bluetooth.le.ScanResult result : results) {
                            if (result == null || result.getDevice() == null) continue;
                            if (result.getDevice() == null || result.getDevice().getAddress().toLowerCase().contentEquals(filter.getMac().toLowerCase())) {
                                scanResult = result;
                            }
                        }
                        if (scanResult == null) return;
                        Executors.getInstance().removeMessage(SCAN_TIMEOUT);
                        BleBluetoothDevice device = new BleBluetoothDevice(scanResult.getDevice(), scanResult.getRssi());
                        deviceMap.put(device.getAddress(), device);
                        if (callback != null) {
                            callback.onScanning(device);
                        }
                        stopScan(scanCallback, callback, true, -1, "操作成功");
                    }
                }
            };
            // If startScan throws, the timeout and the flag set above are rolled back so a new
            // scan can start, and the caller gets onScanFailed with code -1.
            try {
                adapter.getBluetoothLeScanner().startScan(filter.buildScanFilters(), buildScanSettings(), scanCallback);
            } catch (Exception e) {
                Executors.getInstance().removeMessage(SCAN_TIMEOUT);
                scanning = false;
                Log.e(TAG, String.valueOf(e.getMessage()));
                if (callback != null) {
                    callback.onScanFailed(-1, "扫描失败:" + e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * 写数据
     *
     * @param filter   过滤写入的目标
     * @param bytes    写入的数据
     * @param callback 回调
     */
    public void write(@NonNull BluetoothFilter filter, @Nullable byte[] bytes, @Nullable BleBluetoothWriteCallback callback) {
        try {
            // The target is picked by the filter's MAC among devices from the latest scan. The
            // whole filter, with its service and characteristic ids, is passed on to the device
            // for the write itself.
            BleBluetoothDevice device = getDevice(filter.getMac());
            if (device == null) {
                if (callback != null) {
                    callback.onFailed("未找到该设备:" + filter.getMac() + "，请先搜索蓝牙设备");
                }
                return;
            }
            device.write(filter, bytes, callback);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Linear search with equalsIgnoreCase, because map keys keep the case the platform reported.
     * Returns null for an empty address, an empty map or no match.
     */
    private BleBluetoothDevice getDevice(String address) {
        try {
            if (!TextUtils.isEmpty(address) && !deviceMap.isEmpty()) {
                for (Map.Entry<String, BleBluetoothDevice> entry : deviceMap.entrySet()) {
                    if (entry.getKey().equalsIgnoreCase(address)) return entry.getValue();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * Single exit for a scan, whether it ends by timeout, MAC match or failure. The scanning check
     * makes later calls for the same scan do nothing, so the caller gets onFinish or onScanFailed
     * once. The flag is cleared only after that callback.
     */
    private void stopScan(ScanCallback scanCallback, @Nullable com.brinorix.android.ble_bluetooth.callback.ScanCallback callback,
                          boolean finish, int errorCode, String errorMessage) {
        try {
            Executors.getInstance().removeMessage(SCAN_TIMEOUT);
            if (scanning) {
                if (adapter != null && adapter.getBluetoothLeScanner() != null) {
                    adapter.getBluetoothLeScanner().stopScan(scanCallback);
                }
                if (callback != null) {
                    if (finish) {
                        callback.onFinish();
                    } else {
                        callback.onScanFailed(errorCode, errorMessage);
                    }
                }
                scanning = false;
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Low-latency mode for fast discovery. From Android M on, aggressive matching and a callback
     * for every match are also requested; these builder calls do not exist before M.
     */
    private android.bluetooth.le.ScanSettings buildScanSettings() {
        android.bluetooth.le.ScanSettings.Builder builder = new android.bluetooth.le.ScanSettings.Builder();
        builder.setScanMode(android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            builder.setMatchMode(android.bluetooth.le.ScanSettings.MATCH_MODE_AGGRESSIVE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            builder.setCallbackType(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        return builder.build();
    }

    /**
     * Asks for permissions only when some are not yet granted. A full grant continues to init(). A
     * partial grant counts as failure and is reported to initCallback.
     */
    private void checkPermission() {
        try {
            if (Permissions.getInstance().checkPermissions(getPermissions())) {
                init();
            } else {
                Permissions.getInstance().requestPermission(getPermissions(), result -> {
                    if (result != null && result.allGranted()) {
                        Log.i(TAG, "已授予权限：" + Arrays.toString(result.getGrantedPermissions()));
                        init();
                    } else {
                        Log.e(TAG, "申请权限失败");
                        if (initCallback != null) {
                            initCallback.onFailed("申请权限失败");
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    private String[] getPermissions() {
        // From Android S on, the scan and connect permissions are added to the legacy Bluetooth
        // and location set; location is requested on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{
                    android.Manifest.permission.BLUETOOTH,
                    android.Manifest.permission.BLUETOOTH_ADMIN,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.BLUETOOTH_SCAN,
                    android.Manifest.permission.BLUETOOTH_CONNECT,
            };
        } else {
            return new String[]{
                    android.Manifest.permission.BLUETOOTH,
                    android.Manifest.permission.BLUETOOTH_ADMIN,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
            };
        }
    }

    private void init() {
        try {
            // Readiness steps run in order: LE support, Bluetooth enabled, location enabled. When
            // Bluetooth or location is off, the matching system screen is launched and onFailed is
            // reported at once. When that screen returns, init() runs again, so a caller can see
            // onFailed and later onSuccess for the same call.
            if (!isSupportBle(getContext())) {
                Log.e(TAG, "设备不支持Ble蓝牙");
                if (initCallback != null) {
                    initCallback.onFailed("设备不支持Ble蓝牙");
                }
                return;
            }
            if (!isBleEnable(getContext())) {
                Log.e(TAG, "未开启Ble蓝牙");
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 1000 marks the enable-Bluetooth screen. The result code is ignored,
                // so the re-run of init() checks the real adapter state.
                Activities.getInstance().startForResult(intent, 1000,
                        (requestCode, resultCode, data) -> {
                            if (requestCode == 1000) {
                                init();
                            }
                        });
                if (initCallback != null) {
                    initCallback.onFailed("未开启Ble蓝牙");
                }
                return;
            }
            if (!isLocationEnable(getContext())) {
                Log.e(TAG, "未开启定位服务");
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Same retry pattern, with code 2000, for the location settings screen.
                Activities.getInstance().startForResult(intent, 2000,
                        (requestCode, resultCode, data) -> {
                            if (requestCode == 2000) {
                                init();
                            }
                        });
                if (initCallback != null) {
                    initCallback.onFailed("未开启定位服务");
                }
                return;
            }
            // Setting the adapter here is what marks the manager as initialised.
            adapter = BluetoothAdapter.getDefaultAdapter();
            if (initCallback != null) {
                initCallback.onSuccess();
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private boolean isSupportBle(Context context) {
        // LE support needs both the system feature flag and an adapter from the Bluetooth service;
        // a null context gives false.
        if (context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            return bluetoothManager != null && bluetoothManager.getAdapter() != null;
        }
        return false;
    }

    private boolean isBleEnable(@NonNull Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null && bluetoothManager.getAdapter() != null) {
            return bluetoothManager.getAdapter().isEnabled();
        }
        return false;
    }

    private boolean isLocationEnable(@NonNull Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // Location counts as on when either the GPS or the network provider is enabled.
            return gpsProvider || networkProvider;
        }
        return false;
    }

}
