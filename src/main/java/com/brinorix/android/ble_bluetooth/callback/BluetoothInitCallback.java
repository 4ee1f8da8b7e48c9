/*
 * Callback reporting that an initialization step succeeded, or failed with a message.
 */
package com.brinorix.android.ble_bluetooth.callback;

public interface BluetoothInitCallback {
    void onSuccess();
    void onFailed(String message);
}
