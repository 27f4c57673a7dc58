/*
 * Multiplexes one underlying BLE scan across many independent handlers. Each handler from
 * factoryScanHandler stores its callback in the shared scanCallbacks map under its own random id.
 * The first entry added starts the platform scan through startScanInternal with
 * scanCallbackInternal, and the stop that empties the map calls stopScanInternal. Results reaching
 * scanCallbackInternal are forwarded to every registered callback while holding object, the same
 * lock the registration code uses.
 */
package app.melvelix;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.ble.callback.IoTBleScanCallback;
import rogo.iot.module.platform.ble.handler.IoTBleScanHandler;

public abstract class BleScanManager {
    final String TAG = "PlatformBleScanManagerImpl";

    /**
     * All puts and removes happen under object, the same lock the dispatch loops below hold while
     * iterating.
     */
    private final HashMap<String, IoTBleScanCallback> scanCallbacks = new HashMap<>();
    final Object object = new Object();
    IoTBleScanCallback scanCallbackInternal = new IoTBleScanCallback() {
        @Override
        public void onBleDeviceFound(final String addr, final byte addrType, String name, final int
                rssi, final byte[] advertisement) {
            synchronized (object) {
                for (IoTBleScanCallback callback : scanCallbacks.values()) {
                    callback.onBleDeviceFound(addr, addrType, name, rssi, advertisement);
                }
            }
        }

        @Override
        public void onBleDeviceFound(final String addr, final byte addrType, String name, final int
                rssi, final List<UUID> serviceUuids, final Map<String, byte[]> serviceData,
                                     final Map<Integer, byte[]> manufacturerData) {
            synchronized (object) {
                for (IoTBleScanCallback callback : scanCallbacks.values()) {
                    callback.onBleDeviceFound(addr, addrType, name, rssi, serviceUuids, serviceData, manufacturerData);
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            synchronized (object) {
                for (IoTBleScanCallback callback : scanCallbacks.values()) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        }

        // Stop events from below are ignored; only handler stop calls lead to stopScanInternal.
        @Override
        public void onScanStop() {
            //not used for this manager
        }
    };

    public IoTBleScanCallback getScanCallback() {
        return scanCallbackInternal;
    }

    /**
     * Manager-wide, not per handler: it becomes true when any handler calls scan, and false again
     * only when stop leaves no callbacks.
     */
    private boolean isScanning = false;

    private class ScanHandler implements IoTBleScanHandler {

        /**
         * Random per handler, so each handler owns one map slot and a second registration replaces
         * its own callback.
         */
        private String handlerId = UUID.randomUUID().toString();
        private UUID filterUuid;
        private IoTBleScanCallback callback;

        @Override
        public void addCallback(IoTBleScanCallback callback) {
            this.callback = callback;
            // Registers only while scanning is on; otherwise the callback waits in the field until
            // scan puts it in the map. Because isScanning is shared, a handler that never called
            // scan still registers here if another handler is scanning.
            if (isScanning) {
                synchronized (object) {
                    int count = scanCallbacks.size();
                    scanCallbacks.put(handlerId, callback);
                    // scan was called before this callback: start the scan now that it has one
                    if (count == 0) {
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
            isScanning = true;

            // The size is taken before the put so the scan starts only on the change from empty to
            // non-empty: the first handler sees 0 then 1 and starts it, a second handler sees 1
            // and does not.
            int count = scanCallbacks.size();
            if (this.callback != null) {
                synchronized (object) {
                    scanCallbacks.put(handlerId, this.callback);
                }
            }

            if (count == 0 && !scanCallbacks.isEmpty()) {
                startScanInternal(scanCallbackInternal);
            }
            ILogR.D(TAG, "scan", "size", scanCallbacks.size(), "filterUuid", filterUuid);
        }

        @Override
        public void stop() {
            synchronized (object) {
                scanCallbacks.remove(handlerId);
                isScanning = !scanCallbacks.isEmpty();
            }
            // Only the stop that removes the last callback ends the underlying scan; other stops
            // leave it running for the remaining handlers.
            if (scanCallbacks.isEmpty()) {
                stopScanInternal();
            }
            ILogR.D(TAG, "stop:size", scanCallbacks.size());
        }
    }

    public IoTBleScanHandler factoryScanHandler() {
        return new ScanHandler();
    }

    protected abstract void startScanInternal(IoTBleScanCallback callback);

    protected abstract void stopScanInternal();

    public boolean isScanning() {
        return isScanning;
    }
}
