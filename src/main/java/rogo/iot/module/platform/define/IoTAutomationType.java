/*
 * Integer codes for automation types, with no state or logic. Values 0 and 1 mix conditions by OR
 * or AND, and single-purpose types start at 64.
 */
package rogo.iot.module.platform.define;

public class IoTAutomationType {

    public static final int TYPE_MIX_OR = 0;
    public static final int TYPE_MIX_AND = 1;

    public static final int TYPE_STAIR_SWITCH = 64;
    public static final int TYPE_NOTIFICATION = 65;
    public static final int TYPE_DETECTED_MOTION = 66;
    public static final int TYPE_DETECT_NO_MOTION_BY_EVENT = 67;
    public static final int TYPE_DETECT_NO_MOTION_BY_TIME = 68;

    /**
     * The smart types are grouped at 70 to 71, 96 to 97, 104 and 128, so the codes are not
     * contiguous.
     */
    public static final int TYPE_SMART_REVERSE_ON_OFF = 70;
    public static final int TYPE_SMART_SYNC_ON_OFF = 71;

    public static final int TYPE_SMART_TRIGGER_ACTION_SWITCH_SCENE = 96;
    public static final int TYPE_SMART_SWITCH_SCENE = 97;
    public static final int TYPE_SMART_TRIGGER_ACTION_OTHER = 104;
    public static final int TYPE_SMART_ZONE_CONTROL = 128;
}
