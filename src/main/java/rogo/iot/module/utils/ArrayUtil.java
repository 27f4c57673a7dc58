/*
 * Copies a byte array shallowly; null in gives null out.
 */
package rogo.iot.module.utils;

public class ArrayUtil {
    public static byte[] cloneByteArray(byte[] data) {
        return data == null ? null : data.clone();
    }
}
