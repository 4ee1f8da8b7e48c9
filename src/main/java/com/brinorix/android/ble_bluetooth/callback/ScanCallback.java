/*
 * Callback for a device scan: start and finish events, found devices delivered either one at a
 * time or as a list, and failure with an error code and details.
 */
package com.brinorix.android.ble_bluetooth.callback;

import com.brinorix.android.ble_bluetooth.BleBluetoothDevice;

import java.util.List;

public interface ScanCallback {
    void onStart();

    void onFinish();

    void onScanning(BleBluetoothDevice bleBluetoothDevice);

    void onScanning(List<BleBluetoothDevice> bleBluetoothDeviceList);

    void onScanFailed(int errorCode, String details);
}
