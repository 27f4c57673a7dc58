/*
 * Zigbee pairing states; the literals have a leading zero, which makes them octal, but octal 00 to
 * 03 still gives the values 0 to 3.
 */
package rogo.iot.module.platform.define;

public class IoTZigbeePairingStatus {
    public static final int UNKNOWN                 = 00;
    public static final int PAIRING                 = 01;
    public static final int ANNOUNCE                = 02;
    public static final int DISCOVERING             = 03;

}
