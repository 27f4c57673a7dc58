/*
 * Two codes for combining conditions: OR is 0 and AND is 1.
 */
package rogo.iot.module.platform.define;

public class IoTCombineConditionType {
    public static final int OR = 0;
    public static final int AND = 1;
}
