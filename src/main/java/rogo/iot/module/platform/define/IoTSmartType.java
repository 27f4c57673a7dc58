/*
 * Codes for the kind of smart rule: scene 0, schedule 1, automation 2 and device schedule 3.
 */
package rogo.iot.module.platform.define;

public class IoTSmartType {
    public static final int TYPE_SCENE      = 0;
    public static final int TYPE_SCHEDULE   = 1;
    public static final int TYPE_AUTOMATION = 2;
    public static final int TYPE_SCHEDULE_DEVICE = 3;
}
