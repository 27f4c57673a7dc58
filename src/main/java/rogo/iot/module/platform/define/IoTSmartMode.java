/*
 * Codes for a smart rule's state: two enabled variants at 0 and 1, and disabled at 2.
 */
package rogo.iot.module.platform.define;

public class IoTSmartMode {
    public static final int MODE_ENABLE            = 0;
    public static final int MODE_ENABLE_TYPE_OTHER = 1;

    public static final int MODE_DISABLE           = 2;
}
