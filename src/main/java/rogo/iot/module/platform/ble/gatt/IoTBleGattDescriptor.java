/*
 * Holds one GATT descriptor. Its UUID is fixed at construction, and mutable fields hold its
 * service and characteristic UUIDs, its value, a handler id and a write-request byte array.
 */
package rogo.iot.module.platform.ble.gatt;

import java.util.UUID;

public class IoTBleGattDescriptor {
    private final UUID uuid;
    private UUID uuidService;
    private UUID uuidCharacteristic;
    private byte[] value;
    private String idHandler;
    private byte[] writeRequest;

    public IoTBleGattDescriptor(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public UUID getUuidService() {
        return uuidService;
    }

    public void setUuidService(UUID uuidService) {
        this.uuidService = uuidService;
    }

    public UUID getUuidCharacteristic() {
        return uuidCharacteristic;
    }

    public void setUuidCharacteristic(UUID uuidCharacteristic) {
        this.uuidCharacteristic = uuidCharacteristic;
    }

    public byte[] getValue() {
        return value;
    }

    /**
     * The array is stored by reference, not copied, so later changes to the caller's array show
     * through getValue; ArrayUtil.cloneByteArray makes a copy.
     */
    public void setValue(byte[] value) {
        this.value = value;
    }

    public String getIdHandler() {
        return idHandler;
    }

    public void setIdHandler(String idHandler) {
        this.idHandler = idHandler;
    }

    public byte[] getWriteRequest() {
        return writeRequest;
    }

    public void setWriteRequest(byte[] writeRequest) {
        this.writeRequest = writeRequest;
    }
}
