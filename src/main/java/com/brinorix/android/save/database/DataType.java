package com.brinorix.android.save.database;

/**
 * What a SaveEntity's text value holds. Stored by name in the `dataType` column.
 */
public enum DataType {
    STRING,
    INT,
    LONG,
    FLOAT,
    DOUBLE,
    BOOLEAN,
    JSON,
    JSON_ARRAY
}
