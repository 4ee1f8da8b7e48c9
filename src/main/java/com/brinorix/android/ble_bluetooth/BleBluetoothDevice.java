/*
 * Wraps one BLE device and runs two kinds of GATT session on it. A write sends a payload in chunks
 * and then collects the device's notified reply, while a read forwards each non-empty notification
 * to a callback until it is stopped. Both open a fresh connection, and the framework callbacks are
 * forwarded to private handlers. A successful connection schedules service discovery, which looks
 * up the filter's service and characteristic. The reading flag, set by read and cleared by
 * stopRead or a failure, decides in each handler which session is running, and per-address
 * timeouts on the Executors message queue bound a write.
 */
package com.brinorix.android.ble_bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.brinorix.android.ble_bluetooth.callback.BleBluetoothWriteCallback;
import com.brinorix.android.ble_bluetooth.callback.BluetoothResultCallback;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.permission.singleton.Permissions;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

public class BleBluetoothDevice {
    private static final String TAG = BleBluetoothDevice.class.getSimpleName();
    /**
     * Each device sends its messages under these keys followed by its address, so one device's
     * timeouts and discovery do not cancel another's.
     */
    public static final String WRITE_TIMEOUT = "BleBluetoothManager_WriteTimeout";
    public static final String READ_TIMEOUT = "BleBluetoothManager_ReadTimeout";
    public static final String DISCOVER_SERVICES = "BleBluetoothManager_DiscoverServices";
    /**
     * Milliseconds: 20 seconds from the write call for connecting, discovery and every chunk to be
     * sent, after which currentGatt is closed and the write fails.
     */
    public static final long WRITE_TIMEOUT_VALUE = 20 * 1000;
    /**
     * Milliseconds: after the last chunk, and again after each reply notification, 5 seconds
     * without a new notification ends the write as a success.
     */
    public static final long READ_TIMEOUT_VALUE = 5 * 1000;
    private final BluetoothDevice device;
    private final BluetoothGattCallback gattCallback;
    /**
     * Final and set only by the constructor, so it stays the value passed in and is not a live
     * reading.
     */
    private final int rssi;
    private BluetoothFilter filter;
    /**
     * True from read() until stopRead or a failed session; the discovery, notification and failure
     * handlers check it to choose between read mode and write mode.
     */
    private boolean reading;
    private BluetoothResultCallback readCallback;
    /**
     * Not cleared when a session ends, so a later notifyWriteCallback, including one from
     * failSession during a read, reports to the most recent write's callback.
     */
    private BleBluetoothWriteCallback writeCallback;
    /**
     * Index of the next chunk in writeDataList to send, which is one past the chunk currently in
     * flight.
     */
    private int writeIndex = 0;
    private List<byte[]> writeDataList;
    /**
     * Reply bytes gathered from notifications after a write; they are reset before notifications
     * are enabled and turned into a string only when the session succeeds.
     */
    private byte[] read = new byte[0];
    /**
     * Weak, so the stored read context is not kept alive by this object; only getContext reads it.
     */
    private WeakReference<Context> readContext;
    /**
     * Holds the gatt from the latest connect call; stopRead and the write timeout close whichever
     * gatt is stored here at the moment they run.
     */
    private BluetoothGatt currentGatt;

    public BleBluetoothDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
        // Built once per device and passed to every connectGatt call, so all connections of this
        // device report to the same handlers; each override only forwards to the private method of
        // the same name.
        gattCallback = new BluetoothGattCallback() {

            /**
             * Callback indicating the result of a PHY update.
             *
             * @param gatt The GATT database object
             * @param txPhy the new TX PHY for connection
             * @param rxPhy the new RX PHY for connection
             * @param status Status of the PHY update operation. {@link BluetoothGatt#GATT_SUCCESS} if the operation succeeds.
             */
            @Override
            public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                BleBluetoothDevice.this.onPhyUpdate(gatt, txPhy, rxPhy, status);
            }

            /**
             * Callback indicating the result of a PHY read.
             *
             * @param gatt The GATT database object
             * @param txPhy the TX PHY for connection
             * @param rxPhy the RX PHY for connection
             * @param status Status of the PHY read operation. {@link BluetoothGatt#GATT_SUCCESS} if the operation succeeds.
             */
            @Override
            public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                BleBluetoothDevice.this.onPhyRead(gatt, txPhy, rxPhy, status);
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                BleBluetoothDevice.this.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                BleBluetoothDevice.this.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                BleBluetoothDevice.this.onCharacteristicRead(gatt, characteristic, status);
            }

            // Android 13(Tiramisu)
            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
                BleBluetoothDevice.this.onCharacteristicRead(gatt, characteristic, value, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                BleBluetoothDevice.this.onCharacteristicWrite(gatt, characteristic, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                BleBluetoothDevice.this.onCharacteristicChanged(gatt, characteristic);
            }

            // Android 13(Tiramisu)
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
                BleBluetoothDevice.this.onCharacteristicChanged(gatt, characteristic, value);
            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                BleBluetoothDevice.this.onDescriptorRead(gatt, descriptor, status);
            }

            // Android 13(Tiramisu)
            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, byte[] value) {
                BleBluetoothDevice.this.onDescriptorRead(gatt, descriptor, status, value);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                BleBluetoothDevice.this.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                BleBluetoothDevice.this.onReliableWriteCompleted(gatt, status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                BleBluetoothDevice.this.onReadRemoteRssi(gatt, rssi, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                BleBluetoothDevice.this.onMtuChanged(gatt, mtu, status);
            }

            @Override
            public void onServiceChanged(BluetoothGatt gatt) {
                BleBluetoothDevice.this.onServiceChanged(gatt);
            }
        };
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public BluetoothFilter getFilter() {
        return filter;
    }

    public void setFilter(BluetoothFilter filter) {
        this.filter = filter;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Starts a write session: it stores the filter and callback, splits the payload, arms the
     * write timeout and connects after a short delay, and the reply arrives later through
     * writeCallback. The reading flag is left as it is, so while a read is active the new
     * connection is handled in read mode.
     */
    public void write(BluetoothFilter filter, byte[] data, BleBluetoothWriteCallback callback) {
        this.filter = filter;
        // The check uses the string ids, while discovery later looks up the service and
        // characteristic through getServiceUuid and getCharacteristicUuid.
        if (!TextUtils.isEmpty(filter.getServiceId()) && !TextUtils.isEmpty(filter.getCharacteristicId())) {
            writeCallback = callback;
            // The list returned by Util.split with a size of 20 is sent one element per
            // writeCharacteristic call, in list order.
            writeDataList = Util.split(data, 20);
            // 操作20秒内没返回，超时
            Executors.getInstance().sendMessage(WRITE_TIMEOUT + getAddress(), WRITE_TIMEOUT_VALUE, () -> {
                // The runnable reads currentGatt when it fires 20 seconds later, so it closes
                // whichever connection is newest at that moment and then reports failure.
                if (currentGatt != null) {
                    currentGatt.disconnect();
                    currentGatt.close();
                }
                if (writeCallback != null) {
                    writeCallback.onFailed("写入超时");
                }
            });
            // The connection is opened on the UI executor after 250 ms with the manager's context,
            // not a context from the caller.
            Executors.getInstance().ui(() -> connect(BleBluetoothManager.getInstance().getContext()), 250L);
        } else {
            // Without both ids no timeout is armed and no connection is made; with a null callback
            // the failure is not reported anywhere.
            if (callback != null) {
                callback.onFailed("未配置UUID");
            }
        }
    }

    /**
     * Starts a read session that forwards each non-empty notification to the callback until
     * stopRead or a failure; unlike write, it arms no timeout.
     */
    public void read(Context context, BluetoothFilter filter, BluetoothResultCallback callback) {
        // A second read while one is active returns here and leaves the first filter, context and
        // callback in place.
        if (reading) {
            return;
        }
        reading = true;
        readContext = new WeakReference<>(context);
        this.filter = filter;
        this.readCallback = callback;
        // Connects at once on the calling thread, with no delay.
        connect(context);
    }

    public void stopRead() {
        // This also closes the connection of an active read, so no later notification is handled
        // as a write reply.
        if (reading && currentGatt != null) {
            currentGatt.disconnect();
            currentGatt.close();
        }
        // reading is cleared even when no gatt exists, so the next read() call is accepted.
        this.reading = false;
    }

    public String getAddress() {
        return device.getAddress();
    }

    private void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.i(TAG, "onConnectionStateChange:" + gatt + "，当前状态：" + status + "，新状态：" + newState);
        // Only a successful move to connected schedules discovery; any other state change closes
        // the gatt.
        if (gatt != null && status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            // Dropping any pending discovery first means connected events close together run
            // discovery once: events at 0 ms and 300 ms give one discoverServices call at 800 ms.
            Executors.getInstance().removeMessage(DISCOVER_SERVICES + getAddress());
            Executors.getInstance().sendMessage(DISCOVER_SERVICES + getAddress(), 500L, () -> discoverServices(gatt));
        } else if (gatt != null) {
            // No callback is told here and reading is left unchanged; a write still ends through
            // its 20-second timeout.
            gatt.close();
        }
    }

    /**
     * Resolves the filter's service and characteristic on the connected gatt, then either enables
     * notifications for a read or sends the first write chunk; every failed lookup ends the
     * session through failSession.
     */
    private void onServicesDiscovered(BluetoothGatt gatt, int status) {
        try {
            if (gatt != null) {
                String info = "onServicesDiscovered:" + gatt + "," + Status.valueOf(status);
                Log.i(TAG, info);
                if (status == BluetoothGatt.GATT_SUCCESS && filter.getServiceUuid() != null) {
                    info = "onServicesDiscovered:发现服务";
                    Log.i(TAG, info);
                    BluetoothGattService bluetoothGattService = gatt.getService(filter.getServiceUuid());
                    if (bluetoothGattService != null && filter.getCharacteristicUuid() != null) {
                        BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(filter.getCharacteristicUuid());
                        if (bluetoothGattCharacteristic != null) {
                            if (reading) {
                                // A read needs no write timeout, so any one still pending for this
                                // address is cancelled.
                                Executors.getInstance().removeMessage(WRITE_TIMEOUT + getAddress());
                                read = new byte[0];
                                enableNotification(gatt, bluetoothGattCharacteristic, filter.getDescriptorId());
                            } else {
                                // The first chunk is sent here and the index advanced: with three
                                // chunks writeIndex becomes 1, and onCharacteristicWrite sends
                                // chunks 1 and 2 before finishing.
                                writeIndex = 0;
                                // If the list is empty nothing is sent and no write callback
                                // follows, so the session ends only when the 20-second write
                                // timeout fires.
                                if (writeDataList.size() > 0) {
                                    info = "开始写入";
                                    Log.i(TAG, info);
                                    bluetoothGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                                    bluetoothGattCharacteristic.setValue(writeDataList.get(writeIndex++));
                                    info = "开始写入：" + Util.toHexString(bluetoothGattCharacteristic.getValue());
                                    Log.i(TAG, info);
                                    gatt.writeCharacteristic(bluetoothGattCharacteristic);
                                }
                            }
                        } else {
                            // Failures go through failSession, which closes the gatt, clears
                            // reading, tells readCallback and reports through notifyWriteCallback.
                            failSession(gatt, "写入失败，对象为空");
                        }
                    } else {
                        failSession(gatt, "未找到特征值：" + filter.getCharacteristicId());
                    }
                } else {
                    failSession(gatt, "服务发现失败：" + status);
                }
            } else {
                // failSession accepts a null gatt and then skips the disconnect and close.
                failSession(gatt, "未知错误");
            }
        } catch (Exception ex) {
            // An exception is only logged: the gatt stays open and no callback is told.
            Log.e(TAG, "onServicesDiscovered Error: " + ex.getMessage());
        }
    }

    private void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

    }

    private void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {

    }

    /**
     * Drives the chunked write: each successful acknowledgement sends the next chunk, and the
     * acknowledgement of the last chunk switches the session to waiting for a notified reply.
     */
    private void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        try {
            if (gatt != null && characteristic != null) {
                Log.i(TAG, "onCharacteristicWrite：" + gatt + "," + characteristic + "," + Status.valueOf(status));
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    // A failed chunk ends the whole write, and the remaining chunks are not sent.
                    failSession(gatt, "写入失败：" + status);
                } else if (writeIndex < writeDataList.size()) {
                    Log.i(TAG, "继续写入");
                    characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    characteristic.setValue(writeDataList.get(writeIndex++));
                    Log.i(TAG, "继续写入：" + Util.toHexString(characteristic.getValue()));
                    gatt.writeCharacteristic(characteristic);
                } else {
                    Log.i(TAG, "写入完成，等待读取返回值");
                    Executors.getInstance().removeMessage(WRITE_TIMEOUT + getAddress());
                    // From here the 20-second limit is replaced by a 5-second window; if no
                    // notification arrives, the gatt is closed and success is reported with an
                    // empty buffer.
                    Executors.getInstance().sendMessage(READ_TIMEOUT + getAddress(), READ_TIMEOUT_VALUE, new Runnable() {
                        @Override
                        public void run() {
                            gatt.disconnect();
                            gatt.close();
                            notifyWriteCallback(true, "操作完成");
                        }
                    });
                    // The buffer is cleared before notifications are enabled on the same
                    // characteristic, so the reply holds only bytes that arrive after the last
                    // chunk.
                    read = new byte[0];
                    enableNotification(gatt, characteristic, filter.getDescriptorId());
                }
            } else {
                // This branch reports failure but neither closes the gatt nor clears reading.
                notifyWriteCallback(false, "写入失败，对象为空");
            }
        } catch (Exception exception) {
            Log.e(TAG, "onCharacteristicWrite Error: " + exception.getMessage());
        }
    }

    public String getName() {
        return device.getName() != null ? device.getName() : "Unknown";
    }

    /**
     * Handles each notification: in read mode it is forwarded at once, and in write mode it is
     * appended to the reply buffer and restarts the 5-second quiet timer.
     */
    private void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (gatt != null && characteristic != null) {
            try {
                Log.i(TAG, "onCharacteristicChanged:" + gatt + "," + Util.toHexString(characteristic.getValue()));
                byte[] dataArray = characteristic.getValue();
                // Null or empty values are dropped and, in write mode, do not restart the timer.
                if (dataArray != null && dataArray.length > 0) {
                    if (reading) {
                        notifyReadCallback(characteristic.getValue());
                    } else {
                        // Cancel, then re-arm: with notifications at 0 s and 2 s, the timer set at
                        // 2 s fires at 7 s, closes the gatt and reports both chunks merged as one
                        // string.
                        Executors.getInstance().removeMessage(READ_TIMEOUT + getAddress());
                        String info = "on read data:" + Util.toHexString(dataArray);
                        Log.i(TAG, info);
                        read = Util.merge(read, dataArray);
                        Executors.getInstance().sendMessage(READ_TIMEOUT + getAddress(), READ_TIMEOUT_VALUE, new Runnable() {
                            @Override
                            public void run() {
                                gatt.disconnect();
                                gatt.close();
                                notifyWriteCallback(true, "操作完成");
                            }
                        });
                    }
                }
            } catch (Exception exception) {
                // On an exception the gatt is closed without telling either callback.
                Log.e(TAG, String.valueOf(exception.getMessage()));
                if (gatt != null) {
                    gatt.disconnect();
                    gatt.close();
                }
            }
        }

    }

    /**
     * The value argument is not used; the handler reads the characteristic's own value, so both
     * overloads share one path.
     */
    private void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        onCharacteristicChanged(gatt, characteristic);
    }

    private void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, byte[] value) {

    }

    private void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

    }

    private void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

    }

    private void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {

    }

    private void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {

    }

    private void onReliableWriteCompleted(BluetoothGatt gatt, int status) {

    }

    private void onServiceChanged(BluetoothGatt gatt) {

    }

    private void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {

    }

    private Context getContext() {
        return readContext != null ? readContext.get() : null;
    }

    private void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {

    }

    /**
     * From Android 12 (API 31) discovery runs only if BLUETOOTH_CONNECT is granted; otherwise
     * nothing is called, no onServicesDiscovered follows, and a write ends only by its timeout.
     */
    private void discoverServices(BluetoothGatt gatt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (Permissions.getInstance().checkPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                gatt.discoverServices();
            }
        } else {
            gatt.discoverServices();
        }
    }

    /**
     * 通知读取回调
     *
     * @param data 数据
     */
    private void notifyReadCallback(byte[] data) {
        if (readCallback != null) {
            readCallback.onResult(data);
        }
    }

    /**
     * 通知回调
     *
     * @param success 是否成功
     * @param message 提示消息
     */
    private void notifyWriteCallback(boolean success, String message) {
        // Every outcome first cancels this address's pending write timeout, so that timeout does
        // not also report after this call.
        Executors.getInstance().removeMessage(WRITE_TIMEOUT + getAddress());
        if (writeCallback != null) {
            if (success) {
                // Success reports the accumulated reply bytes as converted by Util.bytesToString,
                // and the message argument is ignored.
                String data = Util.bytesToString(read);
                writeCallback.onSuccess(data);
            } else {
                writeCallback.onFailed(message);
            }
        }
    }

    /**
     * Ends the session as a failure: clears reading, closes the gatt, tells an active read's
     * callback and reports the message.
     */
    private void failSession(BluetoothGatt gatt, String message) {
        // reading is captured before it is cleared, so the read callback is told only if a read
        // was active.
        boolean wasReading = reading;
        reading = false;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        if (wasReading && readCallback != null) {
            readCallback.onDisconnect();
        }
        // This is called for reads as well, so a writeCallback stored by an earlier write also
        // gets onFailed.
        notifyWriteCallback(false, message);
    }

    /**
     * Each call opens a new BluetoothGatt, kept in currentGatt so a timeout or stopRead can close
     * it. autoConnect is false, so this is a direct, one-time attempt.
     */
    private void connect(Context context) {
        // API 26 and above asks for LE transport with the 1M PHY, API 23 to 25 asks for LE
        // transport only, and older versions use the default transport; each call replaces
        // currentGatt without closing the gatt it held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            currentGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            currentGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            currentGatt = device.connectGatt(context, false, gattCallback);
        }
    }

    /**
     * 开启通知
     *
     * @param bluetoothGatt                服务
     * @param bluetoothGattCharacteristic  特征值
     * @param bluetoothGattDescriptorStr 特征值描述ID
     */
    private void enableNotification(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, String bluetoothGattDescriptorStr) {
        try {
            // With an empty descriptor id nothing is enabled: a read then receives no data, and a
            // write ends after 5 seconds with success and an empty buffer.
            if (bluetoothGatt != null && bluetoothGattCharacteristic != null && !TextUtils.isEmpty(bluetoothGattDescriptorStr)) {
                // This turns on delivery of this characteristic's notifications to the local
                // callback, and the descriptor write below asks the remote device to send them.
                bluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, true); // 允许应用程序的通知设置值。
                // If the characteristic has no such descriptor, setValue throws; the exception is
                // logged and an active read is closed and its callback told.
                BluetoothGattDescriptor bluetoothGattDescriptor = bluetoothGattCharacteristic.getDescriptor(UUID.fromString(bluetoothGattDescriptorStr)); // 获取描述值
                bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE); // 设置描述值
                // The boolean result is only logged; a false return neither fails the session nor
                // stops a write's 5-second timer.
                boolean isSuccess = bluetoothGatt.writeDescriptor(bluetoothGattDescriptor);
                Log.i(TAG, "Enable Notification：" + isSuccess);
            }
        } catch (Exception exception) {
            // For a write the exception is only logged, and the 5-second read timeout already
            // armed still ends the session as a success.
            if (reading && bluetoothGatt != null) {
                reading = false;
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
                if (readCallback != null) {
                    readCallback.onDisconnect();
                }
            }
            Log.e(TAG, String.valueOf(exception.getMessage()));
        }
    }
}
