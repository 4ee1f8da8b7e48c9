/*
 * Maps the platform's integer connection states to enum values through a table built once when the
 * class loads. valueOf(int) sits beside the enum's name-based valueOf and returns STATE_UNKNOWN
 * for any integer not in the table.
 */
package com.brinorix.android.ble_bluetooth;

import android.bluetooth.BluetoothProfile;

import java.util.HashMap;
import java.util.Map;

/**
 * @name State
 * @describe 连接状态
 */
public enum State {
    STATE_DISCONNECTED(BluetoothProfile.STATE_DISCONNECTED),
    STATE_CONNECTING(BluetoothProfile.STATE_CONNECTING),
    STATE_CONNECTED(BluetoothProfile.STATE_CONNECTED),
    STATE_DISCONNECTING(BluetoothProfile.STATE_DISCONNECTING),
    STATE_UNKNOWN(-1), // 未知状态
    ;

    static final Map<Integer, State> map = new HashMap<>();

    static {
        for (State error : values()) {
            map.put(error.state, error);
        }
    }

    private final int state;

    State(int error) {
        state = error;
    }

    public static State valueOf(int error) {
        return map.containsKey(error) ? map.get(error) : STATE_UNKNOWN;
    }
}
