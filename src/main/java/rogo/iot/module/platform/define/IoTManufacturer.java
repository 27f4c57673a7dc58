/*
 * Integer codes identifying a device maker. The values are grouped into sparse blocks: small codes
 * up to 255, a block from 500, a larger block numbered from 1000, and a few codes from 2002.
 * Because the blocks leave gaps, a code cannot be derived from its position in the list. 0 is
 * itself a maker code, not an unset value.
 */
package rogo.iot.module.platform.define;

public class IoTManufacturer {
    /**
     * UNKNOWN is 0xFFFF (65535), larger than any other code here, so it cannot be confused with
     * OTHER (255) or with the maker at 0.
     */
    public static final int UNKNOWN         = 0xFFFF;

    public static final int ROGO            = 0;
    public static final int FPT_PLAY        = 1;
    public static final int FPT_CAM         = 2;
    public static final int AQARA           = 30;
    public static final int TUYA            = 40;
    public static final int YALE            = 50;
    public static final int RANDONG         = 99;
    public static final int DIENQUANG       = 100;

    public static final int ROGO_RAL_OEM_FPT_PLAY = 101;

    public static final int HIK             = 214;
    public static final int HONEYWELL       = 215;
    public static final int AOSMITH         = 216;

    public static final int APPLE           = 254;
    public static final int OTHER           = 255;

    //CHINA BRAND
    public static final int XIAOMI              = 500;
    public static final int VIVO                = 501;
    public static final int SKYWORTH            = 502;
    public static final int HUAWEI              = 503;
    public static final int HINSENSE            = 504;
    /**
     * This constant reuses the value of the constant above, 504, so a stored 504 maps back to
     * either name, and the two makers cannot be told apart once converted to a number.
     */
    public static final int GALANZ              = HINSENSE;

    public static final int SAMSUNG             = 1000;
    public static final int SONY                = 1001;
    public static final int LG                  = 1002;
    public static final int SHARP               = 1003;
    public static final int TCL                 = 1004;
    public static final int CASPER              = 1005;
    public static final int TOSHIBA             = 1006;
    public static final int PANASONIC           = 1007;
    public static final int LENOVO              = 1008;
    public static final int HITACHI             = 1009;
    public static final int DAIKIN              = 1010;
    public static final int MIDEA               = 1011;
    public static final int GREE                = 1012;
    public static final int ELECTRONUX          = 1013;
    public static final int FUJITSU             = 1014;
    public static final int HUYNDAI             = 1015;
    public static final int MITSUBISHI_ELECTRIC = 1016;
    public static final int SANYO               = 1017;
    public static final int BEKO                = 1018;
    public static final int PHILIPS             = 1019;
    public static final int AQUA                = 1020;
    public static final int HAIER               = 1021;
    public static final int CORONA              = 1022;
    public static final int NEC                 = 1023;
    public static final int NATIONAL            = 1024;

    //US BRAND
    public static final int YORK                = 1025;

    public static final int CHIGO               = 1026;
    public static final int JVC                 = 1027;
    public static final int VIZIO               = 1028;
    public static final int NAGAKAWA            = 1029;
    public static final int CARRIER             = 1030;
    public static final int VESTEL              = 1031;

    public static final int DAEWOO              = 2002;
    public static final int MITSUBISHI          = 2003;
    public static final int MITSUBISHI_INDUSTRY = 2004;

}
