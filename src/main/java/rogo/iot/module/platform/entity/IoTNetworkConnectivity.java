/*
 * Describes one network interface: its number, type, status, raw IPv4 and IPv6 bytes, auth type,
 * signal strength and an extra data blob. Apart from getIpV4String, the methods only store and
 * return values, and the byte arrays are kept by reference, not copied.
 */
package rogo.iot.module.platform.entity;

public class IoTNetworkConnectivity {
    /**
     * Codes 3 to 5 have no named constant here, because MOBILE_3G_4G jumps to 6.
     */
    public static final int UNKNOWN = 0;
    public static final int ETHERNET = 1;
    public static final int WIFI = 2;
    public static final int MOBILE_3G_4G = 6; // 3G/4G

    private int infNo;
    private int infType;
    private int status;
    private byte[] ipV4;
    private byte[] ipV6;

    // auth type
    private int auth;
    // signal strength
    private int strength;

    private byte[] data;

    public int getInfNo() {
        return infNo;
    }

    public void setInfNo(int infNo) {
        this.infNo = infNo;
    }

    public int getInfType() {
        return infType;
    }

    public void setInfType(int infType) {
        this.infType = infType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public byte[] getIpV4() {
        return ipV4;
    }

    public void setIpV4(byte[] ipV4) {
        this.ipV4 = ipV4;
    }

    public byte[] getIpV6() {
        return ipV6;
    }

    public void setIpV6(byte[] ipV6) {
        this.ipV6 = ipV6;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getIpV4String() {
        if (ipV4 != null) {
            return (ipV4[0] & 0xff) + "."
                    + (ipV4[1] & 0xff) + "."
                    + (ipV4[2] & 0xff) + "."
                    + (ipV4[3] & 0xff);
        }
        return "0.0.0.0";
    }
}
