/*
 * Default values, value ranges and enumerated argument codes used with the attribute ids when
 * building or reading device commands. Many groups reuse the same small numbers, for example
 * AC_MODE_AUTO, FAN_SPEED_AUTO and MOTION_SENSITIVE_AUTO are all 0, so a raw value only has
 * meaning next to the attribute it belongs to.
 */
package rogo.iot.module.platform.define;

public class IoTCmdConst {

    // brightness, kelvin
    public static final int DEFAULT_BRIGHTNESS_KELVIN_VALUE[] = {500, 4000};
    // hue 0-3600, saturation and value 0-1000
    public static final int DEFAULT_HSV_VALUE[] = {1800, 1000, 1000};
    /**
     * Same hue and saturation as the HSV default; the third value 500 is half of 1000, where HSV
     * uses the full 1000.
     */
    public static final int DEFAULT_HSL_VALUE[] = {1800, 1000, 500};
    /**
     * A single-element default holding -1.
     */
    public static final int DEFAULT_SINGLE_VALUE[] = {-1};
    /**
     * Two-element default for open/close, both values 0, which equals OPENCLOSE_MODE_CLOSE.
     */
    public static final int DEFAULT_ACT_OPENCLOSE_VALUE[] = {0, 0};

    /**
     * Brightness tops out at 1000, so the default brightness of 500 is half scale. The default
     * kelvin of 4000 lies inside MINK to MAXK (2700 to 6500).
     */
    public static final int MAXB = 1000;
    public static final int MINK = 2700;
    public static final int MAXK = 6500;

    /**
     * Temperature set-point range is 16 to 30 inclusive of both named bounds.
     */
    public static final int MAX_TEMP = 30;
    public static final int MIN_TEMP = 16;

    /**
     * Hue is capped at 3600, matching the 0-3600 note above, so the default hue 1800 is the
     * midpoint; saturation and value cap at 1000.
     */
    public static final int MAX_COLOR_HUE = 3600;
    public static final int MAX_COLOR_SATURATION = 1000;
    public static final int MAX_COLOR_VALUE = 1000;

    /**
     * Open/close modes run 0 to 3: close, open, stop, moving.
     */
    public static final int OPENCLOSE_MODE_CLOSE = 0;
    public static final int OPENCLOSE_MODE_OPEN = 1;
    public static final int OPENCLOSE_MODE_STOP = 2;
    public static final int OPENCLOSE_MODE_MOVING = 3;

    public static final int BTN_PRESS_SINGLE = 0;
    public static final int BTN_PRESS_DOUBLE = 1;
    public static final int BTN_PRESS_LONG = 2;

    /**
     * Presence status uses spaced values: 0 none, 1 detected, then 10, 20 and 30.
     */
    public static final int PRESENCE_STATUS_NONE = 0;
    public static final int PRESENCE_STATUS_DETECTED = 1;
    public static final int PRESENCE_STATUS_MOVING = 10;
    public static final int PRESENCE_STATUS_SLEEP = 20;
    public static final int PRESENCE_STATUS_BREATH = 30;


    public static final int LOCK_BUTTON_DISABLE = 0;
    public static final int LOCK_BUTTON_ENABLE = 1;
    /**
     * The enable-after-time code is 0xFFFC, well outside the 0/1 enable flags.
     */
    public static final int LOCK_BUTTON_ENABLE_AFTER_TIME = 0xFFFC;

    public static final int MOTION_DETECT_OFF = 0;
    public static final int MOTION_DETECT_ON = 1;

    /**
     * LEVEL_* and the first three KNOB_LEVEL_* codes share the values 0 stop, 1 down, 2 up.
     */
    public static final int LEVEL_STOP = 0;
    public static final int LEVEL_DOWN = 1;
    public static final int LEVEL_UP = 2;

    public static final int KNOB_LEVEL_STOP = 0;
    public static final int KNOB_LEVEL_DOWN = 1;
    public static final int KNOB_LEVEL_UP = 2;
    public static final int KNOB_PRESS_SINGLE = 3;
    public static final int KNOB_PRESS_DOUBLE = 4;
    public static final int KNOB_PRESS_LONG = 5;
    /**
     * The in-pressing codes are the plain level codes plus 8: stop 0 becomes 8, down 1 becomes 9,
     * up 2 becomes 10.
     */
    public static final int KNOB_LEVEL_STOP_IN_PRESSING = 8;
    public static final int KNOB_LEVEL_DOWN_IN_PRESSING = 9;
    public static final int KNOB_LEVEL_UP_IN_PRESSING = 10;

    /**
     * AC modes run 0 to 4 in the order auto, cooling, dry, heating, fan.
     */
    public static final int AC_MODE_AUTO = 0;
    public static final int AC_MODE_COOLING = 1;
    public static final int AC_MODE_DRY = 2;
    public static final int AC_MODE_HEATING = 3;
    public static final int AC_MODE_FAN = 4;

    /**
     * Channel indexes 0, 1 and 2 match the positions of hue, saturation and value in
     * DEFAULT_HSV_VALUE.
     */
    public static final int COLOR_HSV_CHANNEL_H = 0;
    public static final int COLOR_HSV_CHANNEL_S = 1;
    public static final int COLOR_HSV_CHANNEL_V = 2;

    public static final int FAN_SPEED_AUTO = 0;
    public static final int FAN_SPEED_LOW = 1;
    public static final int FAN_SPEED_NORMAL = 2;
    public static final int FAN_SPEED_HIGH = 3;
    public static final int FAN_SPEED_MAX = 4;
    /**
     * Disable is 7, leaving 5 and 6 unnamed after FAN_SPEED_MAX at 4.
     */
    public static final int FAN_SPEED_DISABLE = 7;

    /**
     * Off is 0xFF rather than 0, because 0 already means auto for swing; MOTION_SENSITIVE_OFF
     * follows the same rule.
     */
    public static final int FAN_SWING_OFF = 0xFF;
    public static final int FAN_SWING_AUTO = 0;
    public static final int FAN_SWING_LOW = 1;
    public static final int FAN_SWING_NORMAL = 2;
    public static final int FAN_SWING_HIGH = 3;

    /**
     * POWER_SWITCHING is a third state, 2, beyond the 0/1 on-off pair.
     */
    public static final int POWER_ON = 1;
    public static final int POWER_OFF = 0;
    public static final int POWER_SWITCHING = 2;

    public static final int DOOR_LOCKED = 0;
    public static final int DOOR_UNLOCKED = 1;

    public static final int WAll_MOUNTED = 1;
    public static final int WAll_NOT_MOUNT = 0;

    public static final int MOTION_SENSITIVE_AUTO = 0;
    public static final int MOTION_SENSITIVE_LOW = 1;
    public static final int MOTION_SENSITIVE_MEDIUM = 2;
    public static final int MOTION_SENSITIVE_HIGH = 3;
    public static final int MOTION_SENSITIVE_OFF = 0xFF;

    /**
     * The trailing notes give the argument type each playback command carries; commands without a
     * note, such as stop or pause, carry none.
     */
    public static final int MEDIA_PLAYBACK_STOP = 0;
    public static final int MEDIA_PLAYBACK_PLAY = 1;
    public static final int MEDIA_PLAYBACK_PLAY_URI = 2;//String
    public static final int MEDIA_PLAYBACK_PLAY_URL = 3;//String
    public static final int MEDIA_PLAYBACK_PAUSE = 6;
    public static final int MEDIA_PLAYBACK_NEXT = 7;
    public static final int MEDIA_PLAYBACK_PREVIOUS = 8;
    public static final int MEDIA_PLAYBACK_SEEK = 16;//number
    public static final int MEDIA_PLAYBACK_VOLUME_MUTE = 32;//Boolean
    public static final int MEDIA_PLAYBACK_VOLUME_SET = 33;//number
    public static final int MEDIA_PLAYBACK_VOLUME_UP = 34;
    public static final int MEDIA_PLAYBACK_VOLUME_DOWN = 35;

    /**
     * Equalizer codes run 0 to 5: setting, three enable flags, then preset.
     */
    public static final int MEDIA_EQUALIZER_SETTING = 0;
    public static final int MEDIA_EQUALIZER_ENABLE = 1;
    public static final int MEDIA_EQUALIZER_BASSBOOT_ENABLE = 2;
    public static final int MEDIA_EQUALIZER_LOUDLESS_ENABLE = 3;
    public static final int MEDIA_EQUALIZER_VIRTUALIZE_ENABLE = 4;
    public static final int MEDIA_EQUALIZER_PRESET = 5;

}
