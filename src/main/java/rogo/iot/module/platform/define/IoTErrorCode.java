/*
 * Integer failure codes that mix small hex codes, network-manager codes from 0x80 and raw HTTP
 * status numbers.
 */
package rogo.iot.module.platform.define;

/* Error code definitions for the SDK */
public class IoTErrorCode {
    /**
     * UNDEFINED (-1) and UNDERFINE (0) are different values, so one cannot stand in for the other.
     */
    public static final int UNDEFINED         = -1;
    public static final int UNDERFINE         = 0x00;
    public static final int NULL_ENTITY       = 0x01;
    public static final int NULL_ID           = 0x02;

    /**
     * 0x0A is also DEVICE_NOTFOUND, so a caller reading the number cannot tell the two apart, and
     * a switch cannot list both as case labels.
     */
    public static final int AUTHEN_ALREADY_LOGIN     = 0x0A;

    public static final int TIMEOUT                  = 0x14;
    public static final int NOTSUPPORT               = 0x15;
    public static final int DUPLICATED               = 0x16;
    public static final int IOTMSG_NOTREADY          = 0x17;
    public static final int DATA_SPAM                = 0x18;

    public static final int DEVICE_NOTFOUND          = 0x0A;
    public static final int GROUP_NOTFOUND           = 0x0B;
    public static final int LOCATION_NOTFOUND        = 0x0C;

    public static final int SMART_NOTFOUND           = 0x0E;

    public static final int TARGET_TYPE_NOT_VALID    = 0x1E;
    public static final int NOT_FOUND                = 0x1F;

    /* Network manager */
    public static final int NWK_NOT_READY            = 0x80;
    public static final int NWK_MGMT_NOT_AVAILABLE   = 0x81;

    /* HTTP Server error code */
    public static final int HTTP_400                 = 400;
    public static final int HTTP_404                 = 404;
    /**
     * 31 equals NOT_FOUND (0x1F), so this code shares its number in the same way.
     */
    public static final int HTTP_EXCEPTION           = 31;
}
