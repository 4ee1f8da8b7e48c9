/*
 * Wraps a scanned device for the list, ordering models by signal strength and treating two models
 * as equal when their devices share an address.
 */
package com.brinorix.android.ble_bluetooth.ui;

import androidx.annotation.Nullable;

import com.brinorix.android.ble_bluetooth.BleBluetoothDevice;

public class BluetoothViewModel implements Comparable<BluetoothViewModel>{
    private final BleBluetoothDevice device;

    public BluetoothViewModel(BleBluetoothDevice device) {
        this.device = device;
    }

    public BleBluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return device.getRssi();
    }

    // Stronger signal sorts first.
    @Override
    public int compareTo(BluetoothViewModel o) {
        if (o != null) {
            // For example, with this at -70 and o at -40 the result is 30, so o sorts first; a
            // null other compares as equal.
            return o.getRssi() - getRssi();
        }
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof BluetoothViewModel) {
            BluetoothViewModel bluetoothViewModel = (BluetoothViewModel) obj;
            // A null device on either side makes the models unequal, even a model compared with
            // itself.
            if (device != null && bluetoothViewModel.getDevice() != null) {
                return device.getAddress().equals(bluetoothViewModel.getDevice().getAddress());
            }
        }
        return false;
    }
}
