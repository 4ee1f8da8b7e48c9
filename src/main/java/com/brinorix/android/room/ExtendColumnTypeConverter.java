package com.brinorix.android.room;

import com.brinorix.android.json.JsonObject;

/**
 * Converts RoomObject's extendColumns to and from the text stored in the `extendColumns` column.
 * Null stays null in both directions.
 */
public class ExtendColumnTypeConverter {
    public static String fromEntityToString(JsonObject extendColumns) {
        return extendColumns == null ? null : extendColumns.toString();
    }

    public static JsonObject fromStringToEntity(String value) {
        return value == null ? null : new JsonObject(value);
    }
}
