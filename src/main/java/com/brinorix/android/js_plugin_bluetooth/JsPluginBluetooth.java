/*
 * Bridges a mini-app's JavaScript calls to BleBluetoothManager. "search" scans for devices and
 * "write" sends bytes to one device; any other method, including an empty one, goes to the parent
 * plugin. Both commands first cancel the same app's earlier callback for that method and store the
 * new one in the shared callbacks map. They then initialise the manager and act only inside its
 * success callback. Results go back through CallNativeCallback.onResult as JSON objects; start and
 * per-device events carry an extra true argument, while finish and failure replies do not.
 */
package com.brinorix.android.js_plugin_bluetooth;

import android.text.TextUtils;
import android.util.Log;

import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.ble_bluetooth.BleBluetoothDevice;
import com.brinorix.android.ble_bluetooth.BleBluetoothManager;
import com.brinorix.android.ble_bluetooth.BluetoothFilter;
import com.brinorix.android.ble_bluetooth.callback.BleBluetoothWriteCallback;
import com.brinorix.android.ble_bluetooth.callback.BluetoothInitCallback;
import com.brinorix.android.ble_bluetooth.callback.ScanCallback;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.json.JsonElement;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JsPluginBluetooth extends JsPlugin implements IAutoArrow<JsPlugin> {
    /**
     * Serves as both the log tag and the value returned by getJsName.
     */
    private static final String TAG = "JsPluginBluetooth";
    // 方法名 -> (小程序id -> 回调)
    private final Map<String, Map<String, CallNativeCallback>> callbacks = new ConcurrentHashMap<>();

    @Override
    public String getJsName() {
        return TAG;
    }

    @Override
    public String getName() {
        return "BLE蓝牙插件";
    }

    @Override
    public String getVersion() {
        // The same version string that both observer classes register with LibraryViewer.
        return "1.0.24";
    }

    @Override
    public JsPlugin get() {
        return this;
    }

    @Override
    public boolean onJsCall(MiniApp app, WebView webView, String method, JsonObject param, CallNativeCallback callback) {
        try {
            Logs.get().i(TAG + " " + method);
            if (TextUtils.isEmpty(method)) {
                return super.onJsCall(app, webView, method, param, callback);
            }
            // 扫描蓝牙
            if (method.contentEquals("search")) {
                // Cancelling first means a repeated search from the same mini-app ends the earlier
                // listener before the new one is stored.
                cancelCallbacks(method, app);
                addCallback(method, app, callback);
                // A missing or blank mac or serviceId stays an empty string and is passed to the
                // filter as is.
                String deviceMac = "";
                String deviceId = "";
                if (param != null) {
                    JsonElement macElement = param.get("mac");
                    if (macElement != null && !TextUtils.isEmpty(macElement.getAsString())) {
                        deviceMac = macElement.getAsString();
                    }
                    JsonElement idElement = param.get("serviceId");
                    if (idElement != null && !TextUtils.isEmpty(idElement.getAsString())) {
                        deviceId = idElement.getAsString();
                    }
                }
                BluetoothFilter filter = BluetoothFilter.create()
                        .serviceId(deviceId)
                        .mac(deviceMac)
                        .build();
                // Scanning starts only after initialisation reports success; if it fails, the
                // caller gets a failure message instead.
                BleBluetoothManager.getInstance().init(new BluetoothInitCallback() {
                    @Override
                    public void onSuccess() {
                        BleBluetoothManager.getInstance().scan(filter, new ScanCallback() {
                            @Override
                            public void onScanning(BleBluetoothDevice device) {
                                if (callback == null || device == null) {
                                    return;
                                }
                                callback.onResult(toJson(device), true);
                            }

                            @Override
                            public void onScanFailed(int reason, String message) {
                                JsonObject param = new JsonObject();
                                param.addProperty("success", false);
                                param.addProperty("method", "onFailed");
                                // Only the numeric reason is reported; the message text from the
                                // library is not passed on.
                                param.addProperty("message", "搜索失败，错误码：" + reason);
                                callback.onResult(param);
                            }

                            @Override
                            public void onScanning(List<BleBluetoothDevice> devices) {
                                if (devices == null) {
                                    return;
                                }
                                // A batch is reported as one message per device, in the same shape
                                // as the single-device overload.
                                for (BleBluetoothDevice d : devices) {
                                    if (callback == null) {
                                        continue;
                                    }
                                    callback.onResult(toJson(d), true);
                                }
                            }

                            @Override
                            public void onStart() {
                                if (callback != null) {
                                    JsonObject param = new JsonObject();
                                    param.addProperty("success", true);
                                    param.addProperty("method", "onStart");
                                    callback.onResult(param, true);
                                }
                            }

                            @Override
                            public void onFinish() {
                                if (callback != null) {
                                    JsonObject param = new JsonObject();
                                    param.addProperty("success", true);
                                    param.addProperty("method", "onFinish");
                                    callback.onResult(param);
                                }
                                // The search registration leaves the callbacks map when the scan
                                // finishes.
                                removeCallback(method, app);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        if (callback != null) {
                            callback.onResult(toJson(false, "搜索失败:" + message));
                        }
                    }
                });
                // Returns true once init has been requested; results reach JavaScript only through
                // callback.
                return true;
            }
            // 写命令
            if (method.contentEquals("write")) {
                cancelCallbacks(method, app);
                addCallback(method, app, callback);
                // These three ids build the base filter; the target device's mac is added later
                // from deviceMac.
                String enServiceId = "";
                String enCharacterId = "";
                String enDescriptorId = "";
                if (param != null) {
                    JsonElement enServiceElement = param.get("serviceId");
                    if (enServiceElement != null && !TextUtils.isEmpty(enServiceElement.getAsString())) {
                        enServiceId = enServiceElement.getAsString();
                    }
                    JsonElement charElement = param.get("characterId");
                    if (charElement != null && !TextUtils.isEmpty(charElement.getAsString())) {
                        enCharacterId = charElement.getAsString();
                    }
                    JsonElement descElement = param.get("descriptorId");
                    if (descElement != null && !TextUtils.isEmpty(descElement.getAsString())) {
                        enDescriptorId = descElement.getAsString();
                    }
                }

                BluetoothFilter filter = BluetoothFilter.create()
                        .serviceId(enServiceId)
                        .characteristicId(enCharacterId)
                        .descriptorId(enDescriptorId)
                        .build();
                BleBluetoothManager.getInstance().init(new BluetoothInitCallback() {
                    @Override
                    public void onSuccess() {
                        if (param != null) {
                            // deviceMac and bytes are read inside the init callback, and absent
                            // keys become empty strings.
                            String deviceId = param.getAsJsonPrimitive("deviceMac") == null ? ""
                                    : param.getAsJsonPrimitive("deviceMac").getAsString();
                            String bytes = param.getAsJsonPrimitive("bytes") == null ? ""
                                    : param.getAsJsonPrimitive("bytes").getAsString();

                            // Without a device mac, no write is attempted.
                            if (TextUtils.isEmpty(deviceId)) {
                                if (callback != null) {
                                    callback.onResult(toJson(false, "写入数据失败，请提供正确的设备id"));
                                }
                            } else {
                                byte[] dataBytes;
                                try {
                                    // bytes must be a comma-separated decimal list such as
                                    // "1,2,255". An empty string gives a zero-length array, which
                                    // is still written.
                                    dataBytes = stringToBytes(bytes);
                                } catch (NumberFormatException e) {
                                    if (callback != null) {
                                        callback.onResult(toJson(false, "写入数据失败，数据格式错误"));
                                    }
                                    // A malformed list reports failure and removes the
                                    // registration before returning, so the removal after the
                                    // if/else is skipped.
                                    removeCallback(method, app);
                                    return;
                                }
                                BluetoothFilter writeFilter =
                                        filter.copy().mac(deviceId).build();
                                BleBluetoothManager.getInstance().write(writeFilter, dataBytes, new BleBluetoothWriteCallback() {
                                    @Override
                                    public void onSuccess(String read) {
                                        if (callback != null) {
                                            JsonObject result = new JsonObject();
                                            // A null or empty read value is sent as an empty
                                            // string.
                                            result.addProperty("read", TextUtils.isEmpty(read) ? "" : read);
                                            result.addProperty("success", true);
                                            result.addProperty("message", "操作完成");
                                            callback.onResult(result);
                                        }
                                    }

                                    @Override
                                    public void onFailed(String message) {
                                        if (callback != null) {
                                            callback.onResult(toJson(false, "写入数据失败，错误信息:" + message));
                                        }
                                    }
                                });
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(toJson(false, "写入数据失败，请提供正确的设备id"));
                            }
                        }
                        // Runs as soon as write(...) returns, whatever the write listener reports
                        // later. The listener holds callback directly, so it can still deliver a
                        // result after the map entry is gone.
                        removeCallback(method, app);
                    }

                    @Override
                    public void onFailed(String message) {
                        if (callback != null) {
                            callback.onResult(toJson(false, "写入数据失败：" + message));
                        }
                        removeCallback(method, app);
                    }
                });
                return true;
            }
        } catch (Exception e) {
            // An exception in either branch is only logged, and control falls through to the
            // parent handler below.
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return super.onJsCall(app, webView, method, param, callback);
    }

    /**
     * 把 xx,xxx,xx 这样子的字符串按","分割并转成字节数组返回
     *
     * @param string string
     * @return 字节数组
     */
    private byte[] stringToBytes(String string) {
        byte[] bytes;
        if (string != null && !string.isEmpty()) {
            // split drops trailing empty pieces, so "1,2," gives two bytes. An inner empty piece
            // ("1,,2") or a space ("1, 2") makes parseInt throw NumberFormatException, which
            // onJsCall reports as a data format error.
            String[] numbers = string.split(",");
            bytes = new byte[numbers.length];
            for (int i = 0; i < bytes.length; i++) {
                // Narrowing keeps only the low 8 bits: 255 becomes -1 and 256 becomes 0.
                bytes[i] = (byte) Integer.parseInt(numbers[i], 10);
            }
        } else {
            bytes = new byte[0];
        }
        return bytes;
    }

    /**
     * Reply carrying only success and message, used for the init, device-id, data-format and write
     * failures.
     */
    private JsonObject toJson(boolean success, String message) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("success", success);
        jsonObject.addProperty("message", message);
        return jsonObject;
    }

    /**
     * Scan event for one device. The address is sent under both id and mac, and a null device
     * still yields an object with only method.
     */
    private JsonObject toJson(BleBluetoothDevice device) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", "onScanning");
        if (device != null) {
            jsonObject.addProperty("rssi", device.getRssi());
            jsonObject.addProperty("id", device.getAddress());
            jsonObject.addProperty("mac", device.getAddress());
            jsonObject.addProperty("name", device.getName());
        }
        return jsonObject;
    }

    /**
     * Replaces the method's inner map with a new single-entry map, so afterwards the method holds
     * just this app's callback. Nothing is stored for a null app, an empty id or method, or a null
     * callback.
     */
    private void addCallback(String method, MiniApp app, CallNativeCallback callback) {
        try {
            if (app == null || TextUtils.isEmpty(app.getId())
                    || TextUtils.isEmpty(method) || callback == null) {
                return;
            }
            Map<String, CallNativeCallback> tempCallbacks = new HashMap<>();
            tempCallbacks.put(app.getId(), callback);
            callbacks.put(method, tempCallbacks);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Calls cancel() on this app's stored callback for the method and then removes it. Nothing
     * happens for a null app, an empty method or id, or when no entry is stored.
     */
    private void cancelCallbacks(String method, MiniApp app) {
        try {
            if (app == null || TextUtils.isEmpty(method)) {
                return;
            }
            Map<String, CallNativeCallback> tempCallbacks = callbacks.get(method);
            if (tempCallbacks == null || tempCallbacks.isEmpty() || TextUtils.isEmpty(app.getId())) {
                return;
            }
            CallNativeCallback callback = tempCallbacks.get(app.getId());
            if (callback != null) {
                callback.cancel();
                tempCallbacks.remove(app.getId());
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Removes the entry like cancelCallbacks but without calling cancel(); it is used once a run
     * has already sent its final reply.
     */
    private void removeCallback(String method, MiniApp app) {
        try {
            if (app == null || TextUtils.isEmpty(method)) {
                return;
            }
            Map<String, CallNativeCallback> tempCallbacks = callbacks.get(method);
            if (tempCallbacks == null || tempCallbacks.isEmpty() || TextUtils.isEmpty(app.getId())) {
                return;
            }
            tempCallbacks.remove(app.getId());
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }
}
