package rogo.iot.module.utils;

import java.nio.ByteBuffer;
import java.util.UUID;

public class ByteUtil {
    /** The inverse of ByteReaderUtil.readMac: AA:BB:CC:DD:EE:FF to 6 bytes */
    public static byte[] macToBytes(String mac) {
        return hexToBytes(mac.replace(":", ""));
    }

    /** The inverse of ByteReaderUtil.readHex: 2 hex digits a byte */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** 16 bytes, big-endian, to a UUID */
    public static UUID asUuid(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new UUID(buffer.getLong(), buffer.getLong());
    }
}
