package rogo.iot.module.utils;

import java.util.Arrays;

public class ByteBuilderUtil {
    private final byte[] buffer;
    private int idxWrite;

    public ByteBuilderUtil(int capacity) {
        buffer = new byte[capacity];
    }

    public void reset() {
        idxWrite = 0;
    }

    public void addByte(byte value) {
        buffer[idxWrite++] = value;
    }

    /** Adds the value as 2 bytes, big-endian */
    public void addShort(int value) {
        replaceShort(value, idxWrite);
        idxWrite += 2;
    }

    public void addBytes(byte[] values) {
        System.arraycopy(values, 0, buffer, idxWrite, values.length);
        idxWrite += values.length;
    }

    public int getIdxWrite() {
        return idxWrite;
    }

    /** Writes the value as 2 bytes, big-endian, at idx */
    public void replaceShort(int value, int idx) {
        buffer[idx] = (byte) (value >> 8);
        buffer[idx + 1] = (byte) value;
    }

    /** Writes at idx the count of bytes written after the 2-byte field that starts there */
    public void fillSizeShortAtIdx(int idx) {
        replaceShort(idxWrite - idx - 2, idx);
    }

    public byte[] build() {
        return Arrays.copyOf(buffer, idxWrite);
    }
}
