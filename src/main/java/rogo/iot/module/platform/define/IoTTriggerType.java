/*
 * Codes for a trigger's source; CO_OWNER follows the two EXT codes at 3.
 */
package rogo.iot.module.platform.define;

public class IoTTriggerType {
    public static final int OWNER           = 0;
    public static final int EXT             = 1;
    public static final int EXT_REPORT_DATA = 2;

    public static final int CO_OWNER        = 3;
}
