/*
 * Identifies a BLE device to connect to by its MAC string and an address-type byte, as passed to
 * IoTBleConnectionHandler.connect.
 */
package rogo.iot.module.platform.entity;

public class IoTBleDevice {
    private String mac;
    private byte addrType;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public byte getAddrType() {
        return addrType;
    }

    public void setAddrType(byte addrType) {
        this.addrType = addrType;
    }
}
