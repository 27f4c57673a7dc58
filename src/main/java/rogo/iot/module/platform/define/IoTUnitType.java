/*
 * Unit codes for voltage, power and current. Each group restarts at 0, so a code can only be read
 * together with its quantity.
 */
package rogo.iot.module.platform.define;

public class IoTUnitType {
    public static final int TYPE_POWER_VOLTAGE_V    = 0;
    public static final int TYPE_POWER_VOLTAGE_KV   = 1;
    public static final int TYPE_POWER_VOLTAGE_MV   = 2;
    public static final int TYPE_POWER_VOLTAGE_GV   = 3;

    /**
     * In this group watts come last at 3 and kilowatts take 0, unlike the voltage and current
     * groups, whose base unit is 0.
     */
    public static final int TYPE_POWER_MERASURE_KW  = 0;
    public static final int TYPE_POWER_MERASURE_MW  = 1;
    public static final int TYPE_POWER_MERASURE_GW  = 2;
    public static final int TYPE_POWER_MERASURE_W   = 3;

    public static final int TYPE_POWER_CURRENT_A    = 0;
    public static final int TYPE_POWER_CURRENT_KA   = 1;
    public static final int TYPE_POWER_CURRENT_MeA  = 2;
    public static final int TYPE_POWER_CURRENT_MiA  = 3;
}
