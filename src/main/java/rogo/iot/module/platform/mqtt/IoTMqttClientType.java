/*
 * Defines integer codes for kinds of MQTT client, grouped by hex range: mobile 0x01–0x02, tablet
 * 0x08–0x09, web 0x0E, desktop 0x10–0x14 and IoT devices 0x20–0x7C, where Linux-based devices
 * start at 0x60 and Android-based ones at 0x70.
 */
package rogo.iot.module.platform.mqtt;

public class IoTMqttClientType {
    /**
     * Zero marks an unset type; the class holds plain ints, so nothing here rejects a value
     * outside the listed codes.
     */
    public static final int Underfine = 0;
    //Mobile
    public static final int MobileAndroid = 0x01;
    public static final int MobileIOS = 0x02;

    //Tablet
    public static final int TabletAndroid = 0x08;
    public static final int TabletIOS = 0x09;

    //GateWay Web
    public static final int Web = 0x0E;

    //Desktop
    public static final int DesktopGeneral = 0x10;
    public static final int DesktopWindown = 0x11;
    public static final int DesktopOSX = 0x12;
    public static final int DesktopLinux = 0x13;
    public static final int DesktopUbuntu = 0x14;

    //IoT Device
    public static final int IoTDeviceGeneral = 0x20;
    public static final int IoTDeviceEmbedded = 0x21;
    public static final int IoTDeviceESP32 = 0x22;
    public static final int IoTDeviceLinux = 0x60;
    public static final int IoTDeviceLinuxDebian = 0x61;
    public static final int IoTDeviceLinuxArmbian = 0x62;
    public static final int IoTDeviceLinuxUbuntu = 0x63;
    public static final int IoTDeviceAndroid = 0x70;
    public static final int IoTDeviceAndroidTv = 0x71;
    public static final int IoTDeviceAndroidGoogleTv = 0x72;
    public static final int IoTDeviceAndroidAutomotive = 0x73;
    public static final int IoTDeviceWindown = 0x7C;
}
