/*
 * Starts and stops BLE scans, optionally filtered by one UUID, delivering results to added
 * IoTBleScanCallback instances.
 */
package rogo.iot.module.platform.ble.handler;

import java.util.UUID;

import rogo.iot.module.platform.ble.callback.IoTBleScanCallback;

public interface IoTBleScanHandler {
    void addCallback(IoTBleScanCallback callback);

    void scan();

    void scan(UUID filterUuid);

    void stop();
}
