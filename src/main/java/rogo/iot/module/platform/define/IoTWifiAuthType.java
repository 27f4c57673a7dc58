/*
 * Wi-Fi security modes; MAX is last, so its ordinal equals the number of modes before it.
 */
package rogo.iot.module.platform.define;

public enum IoTWifiAuthType {
    OPEN,
    WEP,
    WPA_PSK,
    WPA2_PSK,
    WPA_WPA2_PSK,
    WPA2_ENTERPRISE,
    WPA3_PSK,
    WPA2_WPA3_PSK,
    WAPI_PSK,
    MAX
}
