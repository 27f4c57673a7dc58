/*
 * Holds a device's identity and capability fields as a mutable bean with no logic beyond plain
 * getters and setters. Nothing is validated, so the ints start at 0 and the strings and the array
 * start at null until a setter runs.
 */
package rogo.iot.module.platform.entity;

public class IoTDeviceSpecs {
    private String mac;
    private String productId;
    /**
     * Firmware is kept twice, as an int code here and as free text in fwVersion, and nothing in
     * this class keeps the two in step.
     */
    private int fwCode;
    private String fwVersion;
    private int deviceType;
    private int subDeviceType;
    private int manufacturer;
    private int protocol;
    private String defaultLabel;
    /**
     * setFeatures and getFeatures store and return the same array reference, so a caller that
     * edits the array after setting it also changes what later readers see.
     */
    private int[] features;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getFwCode() {
        return fwCode;
    }

    public void setFwCode(int fwCode) {
        this.fwCode = fwCode;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getSubDeviceType() {
        return subDeviceType;
    }

    public void setSubDeviceType(int subDeviceType) {
        this.subDeviceType = subDeviceType;
    }

    public int getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(int manufacturer) {
        this.manufacturer = manufacturer;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public String getDefaultLabel() {
        return defaultLabel;
    }

    public void setDefaultLabel(String defaultLabel) {
        this.defaultLabel = defaultLabel;
    }

    public int[] getFeatures() {
        return features;
    }

    public void setFeatures(int[] features) {
        this.features = features;
    }
}
