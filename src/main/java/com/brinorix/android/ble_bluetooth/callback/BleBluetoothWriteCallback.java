/*
 * Callback reporting whether a write succeeded or failed, each with a text message.
 */
package com.brinorix.android.ble_bluetooth.callback;

public interface BleBluetoothWriteCallback {
    void onSuccess(String message);
    void onFailed(String messages);
}
