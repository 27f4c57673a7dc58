/*
 * Integer ids for device attributes (actions, events, device info and settings), shared as plain
 * constants with no state. Ids are grouped by numeric range: small values below 0x80 for basic
 * controls and sensor events, 0x0101 to 0x014A for AC, alarm and smart-service commands, 0x00B000
 * upward for info records, 0x00F200 upward for settings, and 0xFF00 upward for generic types. The
 * only logic is isEventAttrs, which sorts an id into event or non-event by an explicit list rather
 * than by its prefix.
 */
package rogo.iot.module.platform.define;

public class IoTAttribute {
    /**
     * Zero is reserved for no attribute, so an unset int field reads as NONE.
     */
    public static final int NONE = 0;
    public static final int ACT_ONOFF = 1;
    public static final int ACT_OPEN_CLOSE = 2;
    public static final int ACT_LOCK_UNLOCK = 3;
    public static final int ACT_START_STOP = 4;
    /*
     *  1: Direction 1 (e.g move up);
     *  2: Direction 2 (e.g move down)
     *  3: STOP
     * */
    public static final int ACT_MOVING = 5;

    /**
     * The numbering has gaps, for example nothing between 9 and 17 or between 23 and 28, so ids
     * cannot be walked as a dense range.
     */
    public static final int EVT_BATTERY = 9;
    public static final int ACT_MODE = 17;
    public static final int ACT_FAN_SWING = 18;
    public static final int ACT_FAN_SPEED = 19;
    public static final int ACT_TEMP_SET = 20;

    public static final int ACT_AUDIO_STREAMING = 21;
    public static final int ACT_VIDEO_STREAMING = 22;
    public static final int ACT_CALLING = 23;

    public static final int ACT_BRIGHTNESS = 28;
    public static final int ACT_KELVIN = 29;
    public static final int ACT_BRIGHTNESS_KELVIN = 30;
    public static final int ACT_COLOR_HSV = 31;
    public static final int ACT_COLOR_HSL = 32;
    public static final int ACT_COLOR_HS = 33;

    /**
     * ACT_LEVEL at 36 is listed in isEventAttrs even though it carries the ACT_ prefix.
     */
    public static final int ACT_COLOR_CHANNEL = 34;
    public static final int ACT_LEVEL = 36;

    public static final int EVT_HUMID = 48;
    public static final int EVT_TEMP = 49;
    public static final int EVT_TEMP_HUMID = 50;
    public static final int EVT_OPEN_CLOSE = 51;
    public static final int EVT_MOTION_LUX = 52;
    public static final int EVT_MOTION = 53;
    public static final int EVT_LUX = 54;
    public static final int EVT_SMOKE = 55;
    public static final int EVT_WALL_MOUNTED = 56;
    public static final int EVT_WARTER_LEAK = 57;
    public static final int EVT_BUTTON_PRESS = 60;
    /*
     * arg1
     * 1: value rotation level;
     * 2: direction change;
     * -1: stop;
     * arg2: value
     * arg3: direction normal/reversed
     *
     * */
    public static final int EVT_KNOB = 61;
    public static final int EVT_LEVEL = 62;

    public static final int EVT_TEST_ALARM = 63;
    public static final int EVT_HEAT_ALARM = 64;
    public static final int EVT_FIRE_ALARM = 65;
    public static final int EVT_BATTERY_LOW_ALARM = 66;

    public static final int EVT_MOVING = 67;
    public static final int EVT_AXIS_XYZ = 68;

    public static final int EVT_PRESENCE = 70;
    public static final int EVT_PRESENCE_MULTI_ZONE = 71;
    public static final int EVT_POWER_VOLTAGE = 75;
    public static final int EVT_POWER_CONSUMED_TOTAL = 76;
    public static final int EVT_POWER_CONSUMED_INSTANCE = 77;
    public static final int EVT_POWER_CURRENT_INSTANCE = 78;
    public static final int EVT_POWER_SOURCE = 80;

    public static final int IR = 81;
    public static final int ACT_IR_KEY = 82;
    public static final int ACT_IR_RAW = 83;
    // followers:: arg1
    public static final int EVT_ONLINE_STATUS = 0x0080;

    /*-------------------------------
     *  Some primary command
     * --------------------------------*/
    public static final int ACT_AC = 0x0101;
    /**
     * Values 0x0102 and 0x0105 to 0x0135 have no name here.
     */
    public static final int AC_EXTRA = 0x0103;
    public static final int ACT_ALARM = 0x0104;
    /*-------------------------------
     *  Smart service
     * --------------------------------*/
    /*
     * argMax =2;
     * arg[0]: index (not use)
     * arg[1]: onoff
     * arg[2]: trigger event
     * */

    public static final int ACT_REVERSE_ONOFF = 0x0136;
    /**
     * The sync variants take consecutive values 0x0137 to 0x013A, right after ACT_REVERSE_ONOFF at
     * 0x0136.
     */
    public static final int ACT_SYNC_ONOFF_NORMAL = 0x0137;
    public static final int ACT_SYNC_ONOFF_REVERSING = 0x0138;
    public static final int ACT_SYNC_ONOFF_STAIR_SWITCH = 0x0139;
    public static final int ACT_SYNC_ONOFF_NO_TRIGGER = 0x013A;
    /**
     * Step commands come in pairs: each up id is even and its down partner is the next odd value,
     * e.g. ACT_TEMP_UP 0x0146 and ACT_TEMP_DOWN 0x0147.
     */
    public static final int ACT_BRIGHTNESS_UP = 0x0140;
    public static final int ACT_BRIGHTNESS_DOWN = 0x0141;
    public static final int ACT_KELVIN_WARM_UP = 0x0142;
    public static final int ACT_KELVIN_WARM_DOWN = 0x0143;
    public static final int ACT_COLOR_HSV_CHANNEL_UP = 0x0144;
    public static final int ACT_COLOR_HSV_CHANNEL_DOWN = 0x0145;
    public static final int ACT_TEMP_UP = 0x0146;
    public static final int ACT_TEMP_DOWN = 0x0147;
    public static final int ACT_UP_OTHER_ATTR = 0x0148;
    public static final int ACT_DOWN_OTHER_ATTR = 0x0149;

    public static final int ACT_PUSH_NOTIFICATION_DEPRECATED = 0x014A;


    /**
     * Info ids live in the 0x00B000 block, well above every action and event id, so a range check
     * can tell them apart.
     */
    public static final int INFO_OS_VER = 0x00B000;
    public static final int INFO_FW_VER = 0x00B001;
    public static final int INFO_HW_VER = 0x00B002;
    public static final int INFO_ACTIVATION = 0x00B005;
    /*
     * arg_1 =1; ramSize;
     * arg_2 =1; freeSize;
     * */
    public static final int INFO_MEMORY_STATUS = 0x00B006;
    /*
    *  arg_1: CPU usage;
    *  arg_2: UpTime (RTC since from boot);
    *  arg_3: currentTime (RTC);
    *  arg_4: battery status 0-100%;
    * */
    public static final int INFO_DEVICE_CONDITION_STATUS = 0x00B007;
    /*
     * argMax: 1
     * arg_1: GPIO_INPUT;
     * arg_2: GPIO_OUTPUT;
     *
     * */
    public static final int INFO_DEVICE_IO = 0x00B008;
    /*
     *  nameString
     * */
    public static final int INFO_NAME = 0x00B009;

    /*
    * 0x00: Network 0: lan;
    * 0x01: Network 1: wan;
    * status
    * */
    public static final int INFO_NETWORK_CONNECTIVITY_1 = 0x00B010;
    /**
     * Numbered connectivity slots run 0x00B010 to 0x00B013, and the N slot sits at 0x00B01F,
     * leaving 0x00B014 to 0x00B01E unnamed.
     */
    public static final int INFO_NETWORK_CONNECTIVITY_2 = 0x00B011;
    public static final int INFO_NETWORK_CONNECTIVITY_3 = 0x00B012;
    public static final int INFO_NETWORK_CONNECTIVITY_4 = 0x00B013;
    public static final int INFO_NETWORK_CONNECTIVITY_N = 0x00B01F;

    //softAP_password
    public static final int INFO_NETWORK_SOFTAP = 0x00B02F;

    /**
     * Declared out of numeric order: 0x00B0F4 is larger than the feature ids that follow.
     */
    public static final int INFO_NETWORK_ZIGBEE_LIB_DEVICE = 0x00B0F4;


    public static final int INFO_FEATURE_FUNCTIONS = 0x00B030;
    public static final int INFO_FEATURE_ADDONS = 0x00B031;
    /*
     * @arg[1]: channel
     * */

    public static final int INFO_NETWORK_GENERIC_CHANNEL = 0x00B0FE;
    /**
     * The channel ids run generic, zigbee, rf as 0x00B0FE, 0x00B0FF, 0x00B100, so the rf id
     * carries into the next 0x100 block.
     */
    public static final int INFO_NETWORK_ZIGBEE_CHANNEL = 0x00B0FF;
    public static final int INFO_NETWORK_RF_CHANNEL = 0x00B100;


    /*
     * @arg[1]: signalStrength %;
     * @arg[2]: quality %;
     * @arg[3]: linkQuality%;
     *
     * */
    public static final int INFO_NETWORK_GENERIC_SIGNAL_STRENGTH = 0x00B110;
    /**
     * Same generic, zigbee, rf order as the channel ids, at 0x00B110 to 0x00B112.
     */
    public static final int INFO_NETWORK_ZIGBEE_SIGNAL_STRENGTH = 0x00B111;
    public static final int INFO_NETWORK_RF_SIGNAL_STRENGTH = 0x00B112;
    /*
     *  arg_1: state media playback status;
     *  arg_2: timeSpent (second)
     *  arg_3: time total
     * media Id, title.... in json string
     * */
    public static final int INFO_MEDIA_PLAYBACK_STATUS = 0x00B1A0;

    /**
     * Media service ids sit just after the playback status id, at 0x00B1B0 and 0x00B1B1.
     */
    public static final int INFO_MEDIA_AIRPLAY_SERVICE = 0x00B1B0;
    public static final int INFO_MEDIA_SPOTIFY_SERVICE = 0x00B1B1;

    /*
     * arg_1: vendorID;
     * arg_2: productID;
     * arg_3; version;
     * status
     * */
    public static final int INFO_ACCESSORY_USB_DEVICE_1 = 0x00B400;
    /**
     * USB slots follow the connectivity pattern: 0x00B400 to 0x00B403, with the N slot at
     * 0x00B40F.
     */
    public static final int INFO_ACCESSORY_USB_DEVICE_2 = 0x00B401;
    public static final int INFO_ACCESSORY_USB_DEVICE_3 = 0x00B402;
    public static final int INFO_ACCESSORY_USB_DEVICE_4 = 0x00B403;
    public static final int INFO_ACCESSORY_USB_DEVICE_N = 0x00B40F;

    public static final int INFO_CURRENT_ISSUES_STATUS = 0x00B410;


    /**
     * Setting ids start at 0x00F200 and sit below the generic block at 0xFF00 and up.
     */
    public static final int STT_LOCK_BUTTON = 0x00F200;
    public static final int STT_MOTION_SENSITIVE = 0x00F201;
    public static final int STT_MOTION_DETECT_INTERVAL = 0x00F202;
    public static final int STT_PRESENCE_MULTI_ZONE_SENSITIVE = 0x00F210;
    /*
     * works state;
     * */
    public static final int STT_WORKING_PARAMS = 0x00F220;
    /**
     * Working-related settings take consecutive ids 0x00F221 to 0x00F223 after STT_WORKING_PARAMS
     * at 0x00F220.
     */
    public static final int STT_POWER_ON_BEHAVIOR = 0x00F221;
    public static final int STT_BACKLIGHT_MODE = 0x00F222;
    public static final int STT_OPERATION_MODE = 0x00F223;


    /**
     * Notification and reporting settings start a separate block at 0x00F400.
     */
    public static final int STT_NOTIFICATION = 0x00F400;
    public static final int STT_REPORT_BATTERY_INTERVAL = 0x00F401;

    public static final int STT_EQUALIZER = 0x00F500;

    /**
     * Generic ids: one action at 0xFF00 and three events at 0xFF10 to 0xFF12, split by value type
     * (boolean, enum, number).
     */
    public static final int ACT_GENERIC_ENUM = 0xFF00;
    public static final int EVT_GENERIC_BOOLEAN = 0xFF10;
    public static final int EVT_GENERIC_ENUM = 0xFF11;
    public static final int EVT_GENERIC_NUMBER = 0xFF12;

    /**
     * Returns true only for the fourteen ids in the case list below and false for any other int,
     * including unknown ids. The list decides, not the name: isEventAttrs(1) (ACT_ONOFF) is true,
     * while isEventAttrs(55) (EVT_SMOKE) and isEventAttrs(70) (EVT_PRESENCE) are false.
     */
    public static boolean isEventAttrs(int attrId) {
        // Every listed case falls through to the single return true, so adding an id means adding
        // one more case label above it.
        switch (attrId) {
            case EVT_BATTERY:
            case EVT_HUMID:
            case EVT_TEMP:
            case EVT_TEMP_HUMID:
            case EVT_WALL_MOUNTED:
            case ACT_LEVEL:
            case EVT_BUTTON_PRESS:
            case EVT_KNOB:

            case EVT_OPEN_CLOSE:
            case EVT_MOTION:
            case EVT_LUX:
            // Action ids that still count as events: ACT_ONOFF (1) and ACT_LOCK_UNLOCK (3),
            // together with ACT_LEVEL above.
            case ACT_ONOFF:
            case ACT_LOCK_UNLOCK:
            case EVT_MOTION_LUX:
                return true;
            // Any id not listed, such as EVT_SMOKE (55), ends here.
            default:
                return false;
        }
    }
}
