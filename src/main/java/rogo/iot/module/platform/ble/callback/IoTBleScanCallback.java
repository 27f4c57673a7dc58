/*
 * Receives BLE scan results, either as raw advertisement bytes or with service UUIDs, service data
 * and manufacturer data already split out, plus scan errors and the end of a scan.
 */
package rogo.iot.module.platform.ble.callback;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public interface IoTBleScanCallback {
    void onBleDeviceFound(String addr, byte addrType, String name, int rssi, byte[] advertisement);

    void onBleDeviceFound(String addr, byte addrType, String name, int rssi, List<UUID> serviceUuids,
                          Map<String, byte[]> serviceData, Map<Integer, byte[]> manufacturerData);

    void onError(int errorCode, String errorMsg);

    void onScanStop();
}
