/*
 * Maps integer GATT status codes to named values through a table filled from the constants when
 * the class loads. valueOf(int) returns GATT_UNKNOWN for any code not listed. Each constant needs
 * a distinct number, because a repeated number would replace the earlier entry in the table.
 */
package com.brinorix.android.ble_bluetooth;

import java.util.HashMap;
import java.util.Map;

public enum Status {
    GATT_SUCCESS(0),
    GATT_READ_NOT_PERMITTED(0x2),
    GATT_WRITE_NOT_PERMITTED(0x3),
    GATT_INSUFFICIENT_AUTHENTICATION(0x5),
    GATT_REQUEST_NOT_SUPPORTED(0x6),
    GATT_INSUFFICIENT_ENCRYPTION(0xf),
    GATT_INVALID_OFFSET(0x7),
    GATT_INVALID_ATTRIBUTE_LENGTH(0xd),
    GATT_CONNECTION_CONGESTED(0x8f),
    GATT_FAILURE(0x101),

    ACTIVELY_DISCONNECT(19),
    GATT_133_ERROR(0x85),
    GATT_UNKNOWN(-1), // 未知
    ;
    static final Map<Integer, Status> map = new HashMap<>();

    static {
        for (Status status : values()) {
            map.put(status.status, status);
        }
    }

    private final int status;

    Status(int status) {
        this.status = status;
    }

    public static Status valueOf(int status) {
        return map.containsKey(status) ? map.get(status) : GATT_UNKNOWN;
    }
}
