/*
 * Pairs an OS type code with an int version. The constants list the known type codes: the Windows
 * values are 64 and 66, and every Android variant lies between 128 and 140.
 */
package rogo.iot.module.platform.entity;

public class IoTOsInfo {
    public static final int UNKNOWN = 0;
    public static final int LINUX = 1;
    public static final int WINDOWN = 64;
    public static final int WINDOWN_IOT = 66;
    public static final int ANDROID = 128;
    public static final int ANDROID_TV = 129;
    public static final int ANDROID_GOOGLE_TV = 130;
    public static final int ANDROID_THING = 136;
    public static final int ANDROID_AUTOMOTIVE = 140;

    private int osType;
    private int osVersion;

    /**
     * Leaves osType at 0, which equals UNKNOWN.
     */
    public IoTOsInfo() {
    }

    public IoTOsInfo(int osType, int osVersion) {
        this.osType = osType;
        this.osVersion = osVersion;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }
}
