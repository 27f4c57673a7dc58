/*
 * Integer codes naming the comparison a condition applies, from matching anything to ranges and
 * ordered tests; codes 1 to 9 are contiguous and CUSTOM stands apart at 255.
 */
package rogo.iot.module.platform.define;

public class IoTCondition {
    public static final int ANY = 1;
    public static final int EQUAL = 2;
    public static final int IN = 3;
    public static final int BETWEEN = 4;
    public static final int LESS_THAN = 5;
    public static final int LESS_EQUAL = 6;
    public static final int GREATER_THAN = 7;
    public static final int GREATER_EQUAL = 8;
    public static final int RULE_TO_VALUE = 9;
    public static final int CUSTOM = 255;
}
