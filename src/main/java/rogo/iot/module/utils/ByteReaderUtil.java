/*
 * Reads big-endian values sequentially from a byte array that init stores without copying, and
 * init also resets the cursor. Each read advances idxRead by the bytes it consumed, so call order
 * must follow the field layout.
 */
package rogo.iot.module.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ByteReaderUtil {
    private byte[] data;
    private int idxRead;

    public void init(byte[] data) {
        this.data = data;
        idxRead = 0;
    }

    public byte readByte() {
        return data[idxRead++];
    }

    public int readByteInt() {
        // Masking makes the byte unsigned: 0xF0 reads as 240, not -16.
        return readByte() & 0xFF;
    }

    /** Reads 2 bytes, big-endian, unsigned */
    public int readShort() {
        // Bytes 0x12 then 0x34 give 0x1234, which is 4660.
        return (readByteInt() << 8) | readByteInt();
    }

    public byte[] readBytes(int length) {
        // copyOfRange pads with zero bytes when the range runs past the end, and the cursor still
        // advances by length.
        byte[] bytes = Arrays.copyOfRange(data, idxRead, idxRead + length);
        idxRead += length;
        return bytes;
    }

    public byte[] readBytesRemain() {
        return readBytes(data.length - idxRead);
    }

    /** Reads length bytes as 2 * length upper-case hex digits */
    public String readHex(int length) {
        StringBuilder builder = new StringBuilder();
        for (byte b : readBytes(length)) {
            // %02X prints a negative byte as its unsigned value, so {0x0A, 0xFF} gives "0AFF".
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }

    /** Reads 6 bytes as AA:BB:CC:DD:EE:FF */
    public String readMac() {
        StringBuilder builder = new StringBuilder();
        for (byte b : readBytes(6)) {
            if (builder.length() > 0) {
                builder.append(':');
            }
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }

    // stopAtZero: the text ends at the first 0x00 byte; all length bytes are read either way
    public String readString(int length, boolean stopAtZero) {
        byte[] bytes = readBytes(length);
        int end = length;
        for (int i = 0; stopAtZero && i < length; i++) {
            if (bytes[i] == 0) {
                end = i;
                break;
            }
        }
        // Decoded as UTF-8; bytes 'A','B',0,'C' read with length 4 and stopAtZero give "AB", and
        // the cursor moves 4.
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }
}
