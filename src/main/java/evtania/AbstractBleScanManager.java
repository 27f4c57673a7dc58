/*
 * Shares one platform BLE scan among any number of independent scan handlers. Each handler files
 * its callback and optional service UUID filter under its own random session id in two maps
 * guarded by one lock. The first callback to be registered starts the platform scan, and removing
 * the last one stops it. Every platform scan result reaches the single internal callback, which
 * passes it on to each registered callback whose filter matches. Subclasses supply the actual
 * start and stop of the platform scan.
 */
package evtania;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.ble.callback.IoTBleScanCallback;
import rogo.iot.module.platform.ble.handler.IoTBleScanHandler;
import rogo.iot.module.utils.ByteUtil;

public abstract class AbstractBleScanManager {
    final String TAG = "PlatformBleScanManagerImpl";
    // Active scan callbacks, keyed by the session id of their handler
    private final HashMap<String, IoTBleScanCallback> scanCallbacks = new HashMap<>();
    // Service UUID filters of the scanning handlers, keyed like scanCallbacks (null: every device)
    private final HashMap<String, UUID> scanFilters = new HashMap<>();

    /**
     * Each call returns a new handler with its own session id, so handlers can start and stop
     * without touching each other's registrations.
     */
    public IoTBleScanHandler factoryScanHandler() {
        return new ScanHandler();
    }

    /**
     * Scan session for one client: scan() or scan(UUID) records the filter and registers the
     * callback if one is set, addCallback registers a callback given after scan, and stop()
     * withdraws both entries.
     */
    private class ScanHandler implements IoTBleScanHandler {
        private String sessionId;
        private UUID filterUuid;
        private boolean scanning = false;
        private IoTBleScanCallback callback;

        public ScanHandler() {
            this.sessionId = UUID.randomUUID().toString();
        }

        @Override
        public void addCallback(IoTBleScanCallback callback) {
            // Stored even when not scanning, so a later scan() can register it under this session.
            this.callback = callback;
            if (scanning) {
                // Putting under the same session id replaces any earlier callback of this handler
                // instead of adding a second entry.
                synchronized (lock) {
                    int oldSize = scanCallbacks.size();
                    scanCallbacks.put(sessionId, callback);
                    // scan was called before this callback: start the platform scan now that it has one
                    if (oldSize == 0) {
                        startScanInternal(scanCallbackInternal);
                    }
                }
            }
        }

        @Override
        public void scan() {
            scan(null);
        }

        @Override
        public void scan(UUID filterUuid) {
            this.filterUuid = filterUuid;
            // Set before taking the lock so that an addCallback arriving after this point
            // registers itself.
            scanning = true;
            synchronized (lock) {
                scanFilters.put(sessionId, filterUuid);
                int oldSize = scanCallbacks.size();
                // Without a callback only the filter is recorded, and the platform scan waits
                // until addCallback supplies one.
                if (callback != null) {
                    scanCallbacks.put(sessionId, callback);
                }
                // Start the platform scan only when the first callback is registered
                if (oldSize == 0 && !scanCallbacks.isEmpty()) {
                    startScanInternal(scanCallbackInternal);
                }
            }
            ILogR.D(TAG, "scan", "size", scanCallbacks.size(), "filterUuid", filterUuid);
        }

        @Override
        public void stop() {
            scanning = false;
            synchronized (lock) {
                scanCallbacks.remove(sessionId);
                scanFilters.remove(sessionId);
                // The platform scan ends only when no session still has a callback; other handlers
                // keep receiving results.
                if (scanCallbacks.isEmpty()) {
                    stopScanInternal();
                }
            }
            ILogR.D(TAG, "stop:size", scanCallbacks.size());
        }
    }

    /**
     * Guards scanCallbacks and scanFilters for both the handlers and the internal callback, which
     * may run on the platform's scan thread.
     */
    final Object lock = new Object();

    /**
     * Passed to startScanInternal; it is the single sink for platform results and dispatches them
     * under the lock, so registrations cannot change mid-dispatch.
     */
    IoTBleScanCallback scanCallbackInternal = new IoTBleScanCallback() {
        @Override
        public void onScanStop() {

        }

        @Override
        public void onBleDeviceFound(String address, String advName, int rssi, byte[] scanRecord) {
            synchronized (lock) {
                for (Map.Entry<String, IoTBleScanCallback> entry : scanCallbacks.entrySet()) {
                    UUID filter = scanFilters.get(entry.getKey());
                    // Sessions with no filter get every device; filtered ones get a device only if
                    // its raw advertisement lists the filter UUID.
                    if (filter == null || advertisesService(scanRecord, filter)) {
                        entry.getValue().onBleDeviceFound(address, advName, rssi, scanRecord);
                    }
                }
            }
        }

        @Override
        public void onBleDeviceFound(String mac, String name, int rssi, List<UUID> serviceUuids, Map<String, byte[]> serviceAdvDatas, Map<Integer, byte[]> manufacturerAdvDatas) {
            synchronized (lock) {
                for (Map.Entry<String, IoTBleScanCallback> entry : scanCallbacks.entrySet()) {
                    UUID filter = scanFilters.get(entry.getKey());
                    // A null service list passes only unfiltered sessions.
                    if (filter == null || (serviceUuids != null && serviceUuids.contains(filter))) {
                        entry.getValue().onBleDeviceFound(mac, name, rssi, serviceUuids, serviceAdvDatas, manufacturerAdvDatas);
                    }
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            // Errors go to every registered callback, whatever its filter.
            synchronized (lock) {
                Collection<IoTBleScanCallback> callbacks = scanCallbacks.values();
                for (IoTBleScanCallback callback : callbacks) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        }
    };

    // Whether the advertisement lists the service among its 16, 32 or 128-bit service UUIDs (AD types 0x02 to 0x07)
    static boolean advertisesService(byte[] scanRecord, UUID uuid) {
        // Walks the AD structures as length, type, data: end is the index after this structure,
        // and a zero length byte or fewer than two bytes left ends the walk.
        int idx = 0;
        while (scanRecord != null && idx + 1 < scanRecord.length && scanRecord[idx] != 0) {
            int end = idx + 1 + (scanRecord[idx] & 0xFF);
            int type = scanRecord[idx + 1] & 0xFF;
            // Types 0x02 and 0x03 carry 2-byte UUIDs, 0x04 and 0x05 carry 4-byte ones, and 0x06
            // and 0x07 carry 16-byte ones; the loop condition skips all other types.
            int size = type <= 0x03 ? 2 : (type <= 0x05 ? 4 : 16);
            // Stepping by size through the data, bounded by both end and the array length, so a
            // truncated record is not read past its end.
            for (int pos = idx + 2; type >= 0x02 && type <= 0x07 && pos + size <= Math.min(end, scanRecord.length); pos += size) {
                // little-endian in the advertisement; a short UUID stands in the Bluetooth base UUID
                byte[] bigEndian = size == 16 ? new byte[16] : ByteUtil.hexToBytes("0000000000001000800000805F9B34FB");
                for (int i = 0; i < size; i++) {
                    // Bytes are written in reverse, ending at index 3 for 2- and 4-byte UUIDs.
                    // Example: structure 03 03 0F 18 gives end 4 and size 2, 0x0F goes to index 3
                    // and 0x18 to index 2, so bytes 0 to 3 read 00 00 18 0F, giving
                    // 0000180f-0000-1000-8000-00805f9b34fb.
                    bigEndian[(size == 2 ? 4 : size) - 1 - i] = scanRecord[pos + i];
                }
                if (uuid.equals(ByteUtil.asUuid(bigEndian))) {
                    return true;
                }
            }
            // Continues with the next structure; false after all have been checked without a
            // match.
            idx = end;
        }
        return false;
    }

    /**
     * Starts the platform scan, which must report results to the given callback; it is called
     * under the lock.
     */
    protected abstract void startScanInternal(IoTBleScanCallback scanCallbackInternal);

    /**
     * Stops the platform scan; it is called under the lock once the last callback has been
     * removed.
     */
    protected abstract void stopScanInternal();
}
