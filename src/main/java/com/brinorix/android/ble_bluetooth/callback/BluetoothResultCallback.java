/*
 * Callback for device connection changes, service discovery and received byte values.
 */
package com.brinorix.android.ble_bluetooth.callback;

public interface BluetoothResultCallback {
    void onServicesDiscovered();
    void onResult(byte[] value);
    void onConnect();
    void onDisconnect();
}
