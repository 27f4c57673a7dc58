package evtania;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.ble.callback.IoTBleScanCallback;
import rogo.iot.module.platform.ble.handler.IoTBleScanHandler;

public abstract class AbstractBleScanManager {
    final String TAG = "PlatformBleScanManagerImpl";
    // Active scan callbacks, keyed by the session id of their handler
    private final HashMap<String, IoTBleScanCallback> scanCallbacks = new HashMap<>();

    public IoTBleScanHandler factoryScanHandler() {
        return new ScanHandler();
    }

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
            this.callback = callback;
            if (scanning) {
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
            scanning = true;
            synchronized (lock) {
                int oldSize = scanCallbacks.size();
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
                if (scanCallbacks.isEmpty()) {
                    stopScanInternal();
                }
            }
            ILogR.D(TAG, "stop:size", scanCallbacks.size());
        }
    }

    final Object lock = new Object();

    IoTBleScanCallback scanCallbackInternal = new IoTBleScanCallback() {
        @Override
        public void onScanStop() {

        }

        @Override
        public void onBleDeviceFound(String address, String advName, int rssi, byte[] scanRecord) {
            synchronized (lock) {
                Collection<IoTBleScanCallback> callbacks = scanCallbacks.values();
                for (IoTBleScanCallback callback : callbacks) {
                    callback.onBleDeviceFound(address, advName, rssi, scanRecord);
                }
            }
        }

        @Override
        public void onBleDeviceFound(String mac, String name, int rssi, List<UUID> serviceUuids, Map<String, byte[]> serviceAdvDatas, Map<Integer, byte[]> manufacturerAdvDatas) {
            synchronized (lock) {
                Collection<IoTBleScanCallback> callbacks = scanCallbacks.values();
                for (IoTBleScanCallback callback : callbacks) {
                    callback.onBleDeviceFound(mac, name, rssi, serviceUuids, serviceAdvDatas, manufacturerAdvDatas);
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            synchronized (lock) {
                Collection<IoTBleScanCallback> callbacks = scanCallbacks.values();
                for (IoTBleScanCallback callback : callbacks) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        }
    };

    protected abstract void startScanInternal(IoTBleScanCallback scanCallbackInternal);

    protected abstract void stopScanInternal();
}
