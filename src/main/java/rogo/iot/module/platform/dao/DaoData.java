/*
 * Lists nine data kinds: text, numeric and boolean scalars, and arrays.
 */
package rogo.iot.module.platform.dao;

public enum DaoData {
    STRING,
    INT,
    LONG,
    REAL,
    NUMERIC,
    BOOLEAN,
    INTARRAY,
    STRINGARRAY,
    BYTEARRAY,
}
