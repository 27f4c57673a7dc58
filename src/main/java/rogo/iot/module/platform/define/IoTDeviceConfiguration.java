/*
 * Read-only interface through which platform code reports product identity, firmware and OS
 * versions, MAC address, device type codes and BLE capability flags.
 */
package rogo.iot.module.platform.define;

public interface IoTDeviceConfiguration {

    String getProductLabel();
    String getProductId();
    String getProductIdHex();
    int getFwCode();
    String getFwVersion();
    int getRevVersion();
    int getOsType();
    int getOsVersionCode();

    String getMacAddress();

    int getDeviceType();
    int getSubDeviceType();
    int getManufacturer();

    boolean isBleGattSupport();

    boolean isWileDirectBleSupport();
}
