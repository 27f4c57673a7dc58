/*
 * Mutable holder for one GATT characteristic: its UUID, its service's UUID, property bits, a
 * handler id, its descriptors and a notify status. The two getDescriptor overloads scan the
 * descriptor array in order, matching by handler id or by UUID. Each returns the first match or
 * null, and a null array also yields null.
 */
package rogo.iot.module.platform.ble.gatt;

import java.util.UUID;

public class IoTBleGattCharacteristic {
    private UUID uuid;
    private UUID uuidService;
    private int properties;
    private String idHandler;
    private IoTBleGattDescriptor[] descriptors;
    private int notifyStatus;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuidService() {
        return uuidService;
    }

    public void setUuidService(UUID uuidService) {
        this.uuidService = uuidService;
    }

    public int getProperties() {
        return properties;
    }

    public void setProperties(int properties) {
        this.properties = properties;
    }

    public String getIdHandler() {
        return idHandler;
    }

    public void setIdHandler(String idHandler) {
        this.idHandler = idHandler;
    }

    public IoTBleGattDescriptor[] getDescriptors() {
        return descriptors;
    }

    public void setDescriptors(IoTBleGattDescriptor[] descriptors) {
        this.descriptors = descriptors;
    }

    public int getNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(int notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public IoTBleGattDescriptor getDescriptor(String idHandler) {
        if (descriptors != null) {
            for (IoTBleGattDescriptor descriptor : descriptors) {
                // The argument is the receiver of equals, so a null idHandler throws
                // NullPointerException once any descriptor exists, while a descriptor whose id is
                // null simply doesn't match.
                if (idHandler.equals(descriptor.getIdHandler())) {
                    return descriptor;
                }
            }
        }
        return null;
    }

    public IoTBleGattDescriptor getDescriptor(UUID uuid) {
        if (descriptors != null) {
            for (IoTBleGattDescriptor descriptor : descriptors) {
                // The same rule holds here: a null uuid argument throws, while a descriptor's null
                // UUID is skipped.
                if (uuid.equals(descriptor.getUuid())) {
                    return descriptor;
                }
            }
        }
        return null;
    }
}
