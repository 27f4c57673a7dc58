/*
 * Integer sub-type codes that refine a device kind. They are grouped into numeric blocks by
 * family: lights, motorised controls, hubs and dongles, dash buttons, scene switches, relays,
 * touch switches and plugs. In most blocks the generic member ends in 0, and the last digit of
 * each other member gives its count, so a new variant goes at base plus count.
 */
package rogo.iot.module.platform.define;

public class IoTDeviceSubType {
    public static final int GENERIC             = 0;

    /* LIGHT DEVICE */
    public static final int LIGHT_GENERIC       = 1;
    public static final int LIGHT_BULB          = 2;
    public static final int LIGHT_TRACKLIGHT    = 3;
    public static final int LIGHT_TRIPLED       = 4;
    public static final int LIGHT_DOWNLIGHT     = 5;
    public static final int LIGHT_PANEL         = 6;
    public static final int LIGHT_CEILINGS      = 7;
    public static final int LIGHT_CHANDERLIER   = 8;
    public static final int LIGHT_TABLE         = 9;

    /* CONTROL DEVICE */
    public static final int DC_CTL_CURTAIN_TYPE         = 30;
    public static final int DC_CTL_GATE_TYPE            = 31;

    /* Access Hub/ Local Voice */
    public static final int USB_DONGLE_ZIGBEE           = 40;
    public static final int USB_DONGLE_MESH             = 41;
    public static final int FPT_PLAYBOX                 = 50;
    public static final int ANDROID                     = 51;

    /* Generic Switch/Button */
    public static final int BUTTON_DASH_1_CLICK         = 101;
    public static final int BUTTON_DASH_2_CLICK         = 102;
    public static final int BUTTON_DASH_3_CLICK         = 103;

    /* Switch/Button */
    public static final int SWITCH_SCENE_GENERIC        = 110;
    public static final int SWITCH_SCENE_1_CLICK        = 111;
    public static final int SWITCH_SCENE_2_CLICK        = 112;
    public static final int SWITCH_SCENE_3_CLICK        = 113;
    public static final int SWITCH_SCENE_6_CLICK        = 116;

    /* Switch/Button */
    public static final int GANG_RELAY_GENERIC          = 120;
    public static final int GANG_RELAY_1                = 121;
    public static final int GANG_RELAY_2                = 122;
    public static final int GANG_RELAY_3                = 123;
    public static final int GANG_RELAY_4                = 124;

    /* Switch/Button */
    public static final int SWITCH_GENERIC          = 200;
    public static final int SWITCH_01_TOUCH         = 201;
    public static final int SWITCH_02_TOUCH         = 202;
    public static final int SWITCH_03_TOUCH         = 203;
    public static final int SWITCH_04_TOUCH         = 204;
    public static final int SWITCH_06_TOUCH         = 206;

    /* Plug/Power Device */
    public static final int PLUG_GENERIC                = 210;
    public static final int PLUG_01                     = 211;
    public static final int PLUG_02                     = 212;
    public static final int PLUG_03                     = 213;
    public static final int PLUG_04                     = 214;
    public static final int PLUG_06                     = 216;

    /**
     * These two codes sit at the top of the 0 to 255 range, apart from every block.
     */
    public static final int VIRTUAL_DEVICE              = 254;
    public static final int IR_DEVICE          = 255;
}
