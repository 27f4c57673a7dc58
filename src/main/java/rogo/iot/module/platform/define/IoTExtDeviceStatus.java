/*
 * Integer states of an external device's connection, from none (0) through ready, not ready and
 * connecting to disconnected (4).
 */
package rogo.iot.module.platform.define;

public class IoTExtDeviceStatus {
    public static final int NONE            = 0;
    public static final int READY           = 1;
    public static final int NOTREADY        = 2;
    public static final int CONNECTING      = 3;
    public static final int DISCONNECTED    = 4;
}
