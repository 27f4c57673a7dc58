/*
 * Two code sets, one for the colour model and one for brightness and kelvin control, each starting
 * at 0; the fields are not final, so they cannot be switch case labels.
 */
package rogo.iot.module.platform.define;

public class IoTLightingMode {
    public static int MODE_COLOR_HSL                    = 0;
    public static int MODE_COLOR_HSV                    = 1;
    public static int MODE_HS                           = 2;

    public static int MODE_CONTROL_BRIGHTNESS_KELVIN    = 0;
    public static int MODE_CONTROL_BRIGHTNESS           = 1;
    public static int MODE_CONTROL_KELVIN               = 2;
}
