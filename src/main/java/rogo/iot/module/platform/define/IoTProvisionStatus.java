/*
 * Byte codes for whether a device is provisioned and, if it is not, whether it supports mesh or
 * needs an auth code.
 */
package rogo.iot.module.platform.define;

public class IoTProvisionStatus {
    public static final byte UNPROVISION_SUPPORT_MESH              = 0x0;
    public static final byte PROVISIONNED                          = 0x1;

    public static final byte UNPROVISION_NOT_SUPPORT_MESH          = 0x10;

    /**
     * 26 is written in decimal and equals 0x1A, one below the next code, 0x1B (27).
     */
    public static final byte UNPROVISION_AUTHCODE_SUPPORT_MESH     = 26;
    public static final byte UNPROVISION_AUTHCODE_NOTSUPPORT_MESH  = 0x1B;

}
