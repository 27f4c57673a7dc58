/*
 * Holds what is known about one Zigbee device while it is being set up. Its network address, IEEE
 * address and capacity come from construction. Profile, device, manufacturer, name and endpoint
 * data are filled in later through setters, and status records the current setup step. Nothing in
 * this class moves status forward; callers set it.
 */
package rogo.iot.module.platform.entity;

public class IoTZigbeeDevice {
    /**
     * Values meant for status; since status is an int that defaults to 0, a new device already
     * reads as STATUS_GETTING_INFO_DEVICE_ANNOUNCE.
     */
    public static final int STATUS_GETTING_INFO_DEVICE_ANNOUNCE = 0;
    public static final int STATUS_DISCOVERING_DEVICE_ENDPOINT = 1;
    public static final int STATUS_DISCOVERING_DEVICE_MODEL_ID = 2;
    public static final int STATUS_WAIT_CHECK_IAS_ENDROLL = 3;
    public static final int STATUS_IAS_ENDROLLED = 44;

    private int nwkAddr, capacity, profileId;
    private int deviceId, deviceVersion;
    private String name, manufacturer;
    private int manufacturerCode;
    private int status;

    /**
     * The array is stored by reference, so getIeeeAddr hands out the same array and any change a
     * caller makes to it shows up here.
     */
    private byte[] ieeeAddr;
    /**
     * Stays null until setEndpoints is called, so readers must check for null.
     */
    private IoTZigbeeEndpoint[] endpoints;

    /**
     * Only these three values are set here; the other int fields start at 0 and the strings at
     * null.
     */
    public IoTZigbeeDevice(int nwkAddr, byte[] ieeeAddr, int capacity) {
        this.nwkAddr = nwkAddr;
        this.ieeeAddr = ieeeAddr;
        this.capacity = capacity;
    }

    public int getNwkAddr() {
        return nwkAddr;
    }

    public void setNwkAddr(int nwkAddr) {
        this.nwkAddr = nwkAddr;
    }

    public byte[] getIeeeAddr() {
        return ieeeAddr;
    }

    public void setIeeeAddr(byte[] ieeeAddr) {
        this.ieeeAddr = ieeeAddr;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public int getManufacturerCode() {
        return manufacturerCode;
    }

    public void setManufacturerCode(int manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(int deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public IoTZigbeeEndpoint[] getEndpoints() {
        return endpoints;
    }

    public void setEndpoints(IoTZigbeeEndpoint[] endpoints) {
        this.endpoints = endpoints;
    }
}
