/*
 * Success and progress codes. Every one except UNKNOWN is 0x0A, so the value alone never tells
 * which step it names, and no switch can use two of them as case labels.
 */
package rogo.iot.module.platform.define;

public class IoTSuccessCode {
    public static final int UNKNOWN                 = 0x00;
    public static final int CONNECTING_DEVICE       = 0x0A;
    public static final int CONFIG_SSID_PWD         = 0x0A;
    public static final int CONFIG_API_URL          = 0x0A;
    public static final int CONFIG_HTTPS_CERT          = 0x0A;

    public static final int CONFIG_MQTT_URL         = 0x0A;
    public static final int CONFIG_MQTT_CERT        = 0x0A;
    public static final int CONFIG_BLE_MESH_KEY     = 0x0A;
    public static final int SYNCING_DEVICE_INFO     = 0x0A;
}
