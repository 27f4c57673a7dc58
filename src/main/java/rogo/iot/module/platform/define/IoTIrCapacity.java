/*
 * Codes for whether an IR unit can send, receive, or do both.
 */
package rogo.iot.module.platform.define;

public class IoTIrCapacity {
    public static final int TX_ONLY = 0;
    public static final int RX_ONLY = 1;
    public static final int TX_RX   = 2;
}
