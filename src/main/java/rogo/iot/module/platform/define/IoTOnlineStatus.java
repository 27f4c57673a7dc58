/*
 * Online state codes; OFFLINE is the int 255, so a signed byte value of -1 equals it only after
 * masking with 0xFF.
 */
package rogo.iot.module.platform.define;

public class IoTOnlineStatus {
    //Device status
    public static final int UNKNOWN                 = 0x00;
    public static final int ONLINE                  = 0x01;
    public static final int OFFLINE                 = 0xFF;
}
