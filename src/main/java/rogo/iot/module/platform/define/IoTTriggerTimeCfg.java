/*
 * Codes 0 to 4 selecting which timing setting of a trigger a value configures, with 0 as generic.
 */
package rogo.iot.module.platform.define;

public class IoTTriggerTimeCfg {
    public static final int GENERIC         = 0;
    public static final int MIN_TIME        = 1;
    public static final int REVERSE_TIME    = 2;
    public static final int WAITING_TIME    = 3;
    public static final int VALID_TIME      = 4;
}
