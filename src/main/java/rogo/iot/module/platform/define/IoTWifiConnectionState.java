/*
 * Adds Wi-Fi-specific failure codes 0x14 to 0x16 to the inherited connection states.
 */
package rogo.iot.module.platform.define;

public class IoTWifiConnectionState extends IoTConnectionState{
    public static final int PASSWORD_WRONG    = 0x14;
    public static final int SSID_NOTFOUND     = 0x15;
    public static final int SOMETHING_WENT_WRONG = 0x16;
}
