/*
 * Receives the outcome of the manager's device-picking list: either the chosen device or a
 * cancellation.
 */
package com.brinorix.android.ble_bluetooth;

public interface ChooseCallback {
    void onChoose(BleBluetoothDevice bleBluetoothDevice);

    void onCancel();
}
