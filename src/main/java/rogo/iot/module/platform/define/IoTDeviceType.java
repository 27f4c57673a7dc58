/*
 * Integer codes for the kind of a device. Actuators take low numbers and sensors sit in 28 to 38.
 * Further kinds are spread over sparse values up to 241, and three codes lie above 1000. The
 * values are not contiguous, so code that iterates over types or indexes by type cannot assume a
 * dense range.
 */
package rogo.iot.module.platform.define;

public class IoTDeviceType {
    /**
     * OTHER at -1 and ALL at 0 lie outside every concrete kind, since the concrete kinds start at
     * 2.
     */
    public static final int OTHER                       = -1;
    public static final int ALL                         = 0;

    /* LIGHT DEVICE */
    public static final int LIGHT                       = 2;

    /* CONTROL DEVICE */
    public static final int SWITCH                      = 3;
    public static final int PLUG                        = 4;
    public static final int CURTAINS                    = 5;
    public static final int DOORLOCK                    = 6;
    public static final int DOORBELL                    = 8;
    public static final int MEDIA_BOX                   = 10;
    public static final int USB_DONGLE                  = 11;
    public static final int REPEATER                    = 12;
    public static final int CAMERA                      = 13;
    public static final int SPEAKER                     = 14;

    public static final int AC                          = 16;
    public static final int TV                          = 17;
    public static final int FAN                         = 18;
    public static final int MOTOR_CONTROLLER            = 19;

    public static final int BUTTON_DASH                 = 20;
    public static final int SWITCH_SCENE                = 21;

    /* SENSOR DEVICE */
    public static final int HEAT_SENSOR                 = 28;
    public static final int TEMP_SENSOR                 = 30;
    public static final int DOOR_SENSOR                 = 31;
    public static final int SMOKE_SENSOR                = 32;
    public static final int MOTION_LUX_SENSOR           = 33;
    public static final int MOTION_SENSOR               = 34;
    public static final int LUX_SENSOR                  = 35;
    public static final int DUST_SENSOR                 = 36;
    public static final int DIMMER_SCENE                = 37; //SCENE + DIMMING
    public static final int PRESENSCE_SENSOR            = 38;

    /* OTHER DEVICE */
    public static final int DIMMER                      = 64;

    public static final int AC_CONTROLLER               = 96;

    public static final int IR_DEVICE_CONTROLLER        = 99;

    public static final int GATE                        = 100;

    public static final int SIREN                       = 128;
    public static final int ENERGY_MONITOR              = 129;

    public static final int GATEWAY                     = 192;
    public static final int MACHINE_COFFEE              = 241;

    /**
     * These codes lie above 1000, beyond the 0 to 255 span that holds every other kind here.
     */
    public static final int SENSOR_DEVICE               = 1001;
    public static final int OTHER_CONTROL_DEVICE        = 1002;

    public static final int IR_DEVICE_OLD        = 1003;

}
