/*
 * Drives one BLE GATT connection. It connects to a device with a callback for events, discovers
 * services, requests an MTU, reads and writes characteristics (optionally with response), and
 * switches descriptors or notifications on and off. It also checks remote RSSI and looks up
 * discovered services, characteristics and descriptors by UUID, and disconnects or closes.
 */
package rogo.iot.module.platform.ble.handler;

import java.util.UUID;

import rogo.iot.module.platform.ble.callback.IoTBleConnectionCallback;
import rogo.iot.module.platform.ble.gatt.IoTBleGattCharacteristic;
import rogo.iot.module.platform.ble.gatt.IoTBleGattDescriptor;
import rogo.iot.module.platform.ble.gatt.IoTBleGattService;
import rogo.iot.module.platform.entity.IoTBleDevice;

public interface IoTBleConnectionHandler {
    void connect(IoTBleDevice deviceInfo, IoTBleConnectionCallback bleConnectionCallback);

    void discoveryService();

    boolean isAutoDiscoveryService();

    void requestMtu(int mtu);

    void write(IoTBleGattCharacteristic characteristic, byte[] data);

    void write(IoTBleGattCharacteristic characteristic, byte[] data, boolean withRsp);

    boolean read(IoTBleGattCharacteristic characteristic);

    void checkRemoteRssi();

    IoTBleGattService[] getBleServices();

    IoTBleGattService getBleService(UUID serviceId);

    IoTBleGattCharacteristic[] getBleCharacteristics(UUID serviceId);

    /**
     * Despite sharing a name with the array overload, this one takes a characteristic UUID too and
     * returns a single characteristic.
     */
    IoTBleGattCharacteristic getBleCharacteristics(UUID serviceId, UUID characteristic);

    IoTBleGattDescriptor getBleDescriptorInfo(UUID serviceId, UUID characteristic, UUID desc);

    void enableDescriptor(UUID serviceId, UUID characteristic, UUID desc, boolean on);

    void enableCharacteristicNotify(UUID serviceId, UUID characteristic, boolean on);

    void disconnect();

    void close();

    boolean isConnectionReady();
}
