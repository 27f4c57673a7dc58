/*
 * Receives events from one BLE connection: state changes, MTU size, descriptor writes, and data
 * received or sent per characteristic UUID.
 */
package rogo.iot.module.platform.ble.callback;

import java.util.UUID;

public interface IoTBleConnectionCallback {
    void onConnectionStateChange(int state);

    void onMtuSize(int mtuSize);

    void onDescriptorWritten(UUID descriptor, byte[] value);

    void onDataReceived(UUID characteristic, int mtuSize, byte[] data);

    void onDataSent(UUID characteristic, int mtuSize, byte[] data);
}
