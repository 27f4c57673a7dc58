/*
 * Abstract base for a platform port: constructing a subclass makes it the single static
 * `instance`, and each static `fac*`/`get*` method hands off to that subclass's abstract factory
 * method. BLE scanning runs through a `BleScanManager` whose start and stop hooks choose, on each
 * call, between the `MelveLixExternalManager` (when it reports ready) and the host's own
 * `startScanBle`/`stopScanBle`. `startWifiBleExternal`, `setWifiBleExternalModeBle` and
 * `stopBleWifiExternal` create, switch and drop that external manager. Platform-service start is
 * shared: the first request starts it, and every registered callback receives the later lifecycle
 * events.
 */
package rogo.iot.module.platform;

import java.io.File;
import java.util.HashMap;

import app.melvelix.BleScanManager;
import app.melvelix.DualNetworkUsbAccessory;
import evtania.MqttHandlerImpl;
import app.melvelix.MelveLixExternalManager;
import app.melvelix.ZigbeeMeshUsbAccessory;
import app.melvelix.ZigbeeUsbAccessory;

import rogo.iot.module.platform.ble.callback.IoTBleScanCallback;
import rogo.iot.module.platform.ble.handler.IoTBleConnectionHandler;
import rogo.iot.module.platform.ble.handler.IoTBleScanHandler;
import rogo.iot.module.platform.ble.handler.IoTBleServerHandler;
import rogo.iot.module.platform.callback.SuccessRequestCallback;
import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.dao.IDao;
import rogo.iot.module.platform.entity.IoTAccessoryUsbDevice;
import rogo.iot.module.platform.entity.IoTUsbInfo;
import rogo.iot.module.platform.localnwk.IoTMDnsDiscoveryHandler;
import rogo.iot.module.platform.localnwk.IoTMDnsServiceHandler;
import rogo.iot.module.platform.mqtt.IoTMqttHandler;

public abstract class IoTPlatform {

    private static final String UNKNOWN = "UK";

    public static final String ANDROID = "AD";

    public static final String DEBIAN = "DE";

    public static String VERSION = "1";

    public static boolean SCAN_BLE_BACKGROUND_REQUIRE = false;

    /**
     * Holds `UNKNOWN` until code outside this class assigns it; `ANDROID` and `DEBIAN` are the
     * other codes declared here.
     */
    public static String platform = UNKNOWN;

    /**
     * Set by the constructor, so it is the most recently constructed subclass. Every static
     * delegate dereferences it, so a subclass must be constructed before any of them is called.
     */
    private static IoTPlatform instance;

    /**
     * Fallback for USB devices that no product-name pattern matches; while it is null, unmatched
     * devices resolve to null.
     */
    private static IoTAccessoryDeviceManager accessoryManager;

    public static void setAccessoryManager(IoTAccessoryDeviceManager manager) {
        accessoryManager = manager;
    }

    /**
     * Created lazily by `getMqttHandler` and then reused, unlike the fresh handler each
     * `facMqttHandler` call returns.
     */
    private MqttHandlerImpl mqttHandler;

    private static BleScanManager bleScanManager;

    /**
     * Null until `startWifiBleExternal` runs and again after `stopBleWifiExternal`. While it is
     * null, scanning and connections use the host's BLE.
     */
    private static MelveLixExternalManager wifiBleExtManager;

    /**
     * Cached after the first `getBleServerHandler` call, so `factoryBleServerHandler` runs at most
     * once while the field stays set.
     */
    private static IoTBleServerHandler bleServerHandler;

    /**
     * `instance` is assigned first so that the anonymous scan manager's hooks, which call
     * `instance` and `facContext()`, reach this object.
     */
    public IoTPlatform() {
        instance = this;

        bleScanManager = new BleScanManager() {

            @Override
            protected void startScanInternal(IoTBleScanCallback scanCallback) {
                System.out.println("startScanInternal");

                // Readiness is checked on every start, so a scan goes to whichever path is
                // available at that moment.
                if (wifiBleExtManager != null && wifiBleExtManager.isDeviceReady()) {
                    // using ble dongle mode

                    wifiBleExtManager.setScanCallback(scanCallback);
                    // The scan callback is installed before the device is enabled, so results from
                    // the dongle reach the caller's callback.
                    wifiBleExtManager.enableDevice();

                } else {
                    // using device ble in host device

                    instance.startScanBle(facContext(), scanCallback);
                }
            }

            @Override
            protected void stopScanInternal() {
                System.out.println("stopScanInternal");

                // The path is chosen again at stop time. If the dongle's readiness changed since
                // the start, the stop goes to the other path.
                if (wifiBleExtManager != null && wifiBleExtManager.isDeviceReady()) {
                    // using ble dongle mode

                    wifiBleExtManager.disableDevice();
                } else {
                    // using device ble in host device

                    instance.stopScanBle();
                }
            }
        };

    }

    protected abstract void startPlatformServiceImpl(IoTPlatformServiceCallback callback);

    protected abstract void resetIoTAppData();

    protected abstract IoTContext factoryContext();

    protected abstract IDao factoryDao(IoTContext context, String database,
                                       int databaseVersion,
                                       Class[] tables,
                                       DaoEntityHandler.DaoEntityHandlerCallback daoEntityHandlerCallback,
                                       HashMap<String, Integer> indexMap);

    protected abstract IoTBleScanHandler factoryBleScanHandler(IoTContext context);

    protected abstract void startScanBle(IoTContext context, IoTBleScanCallback scanCallback);

    protected abstract void stopScanBle();

    protected abstract void rebootOs();

    protected abstract IoTBleServerHandler factoryBleServerHandler(IoTContext context);

    protected abstract IoTBleConnectionHandler factoryBleConnectionHandler(IoTContext context);

    protected abstract IoTRunnableHandler factoryRunnableHandler();

    protected abstract IoTPreferenceUtil factoryPreferenceUtil(String preferenceName);

    protected abstract ILogR factoryLogR();

    protected abstract IoTPeripheralManager factoryPeripheralManager();

    protected abstract IoTNetworkManager factoryNetworkManager();

    protected abstract IoTMDnsServiceHandler factoryMDnsServiceHandler();

    protected abstract IoTMDnsDiscoveryHandler factoryMDnsDiscoveryHandler();

    /**
     * Synchronized lazy creation, so concurrent callers share one handler per platform object.
     */
    protected synchronized IoTMqttHandler getMqttHandler() {
        if (mqttHandler == null) {
            mqttHandler = new MqttHandlerImpl();
        }
        return mqttHandler;
    }

    /**
     * Calls `factoryContext` on each invocation; nothing is cached at this level.
     */
    public static IoTContext facContext() {
        return instance.factoryContext();
    }

    protected abstract File factoryFile(String filePath);

    protected abstract File getRootDirApp();

    protected abstract void simulatorPlatformKeyPress(int keyCode);

    public static IDao facDao(String database,
                              int databaseVersion,
                              Class[] tables,
                              DaoEntityHandler.DaoEntityHandlerCallback daoEntityHandlerCallback
            , HashMap<String, Integer> indexMap) {
        // The context is taken from `facContext()`, so callers supply only the database details.
        return instance.factoryDao(facContext(), database, databaseVersion,
                tables, daoEntityHandlerCallback, indexMap);
    }

    public static IoTBleScanHandler facBleScanHandler() {
        // Handlers come from the scan manager, which routes start and stop through the
        // dongle-or-host hooks set up in the constructor.
        return bleScanManager.factoryScanHandler();
    }

    public static IoTBleServerHandler getBleServerHandler() {
        if (bleServerHandler == null) {
            bleServerHandler = instance.factoryBleServerHandler(facContext());
        }
        return bleServerHandler;
    }

    /**
     * Chooses by `isConnected` rather than `isDeviceReady`. With a connected dongle it returns
     * that dongle's connection; otherwise it asks the subclass for a host handler on each call.
     */
    public static IoTBleConnectionHandler facBleConnectionHandler() {

        if (wifiBleExtManager != null && wifiBleExtManager.isConnected()) {
            // using ble dongle mode

            return wifiBleExtManager.getConnection();
        } else {
            return instance.factoryBleConnectionHandler(facContext());
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one manager. A later call reuses the
     * existing manager and calls `connect` on it again.
     */
    public synchronized static void startWifiBleExternal(IoTDataInOutHandler exHandler, SuccessRequestCallback inHandlerCallback) {
        if (wifiBleExtManager == null) {
            wifiBleExtManager = new MelveLixExternalManager();
        }

        wifiBleExtManager.connect(exHandler, inHandlerCallback);
    }

    /**
     * Clearing the reference sends later scans and connections back to the host path, because each
     * routing check tests for null first.
     */
    public static void stopBleWifiExternal() {
        if (wifiBleExtManager != null) {
            wifiBleExtManager.markDisconnected();
            wifiBleExtManager = null;
        }
    }

    /**
     * Switches an active scan over to the dongle. It asks the dongle for its state, and on success
     * hands the dongle the scan manager's current callback. If a scan is running, it stops the
     * host scan and enables the dongle. `enableCallback` gets the result in every case, and gets
     * false at once when no dongle is connected.
     */
    public static void setWifiBleExternalModeBle(SuccessStatus enableCallback) {
        if (wifiBleExtManager != null && wifiBleExtManager.isConnected()) {

            wifiBleExtManager.requestState((isSuccess -> {

                if (isSuccess) {
                    wifiBleExtManager.setScanCallback(bleScanManager.getScanCallback());

                    if (bleScanManager.isScanning()) {
                        instance.stopScanBle();
                        wifiBleExtManager.enableDevice();
                    }
                }
                enableCallback.onStatus(isSuccess);
            }));
        } else {
            enableCallback.onStatus(false);
        }
    }

    public static IoTRunnableHandler facRunnableHandler() {
        return instance.factoryRunnableHandler();
    }

    public static IoTPreferenceUtil facPreferenceUtil(String preferenceName) {
        return instance.factoryPreferenceUtil(preferenceName);
    }

    public static IoTMqttHandler getServiceMqttHandler() {
        return instance.getMqttHandler();
    }

    public static IoTMqttHandler facMqttHandler() {
        return new MqttHandlerImpl();
    }

    public static IoTAccessoryUsbDevice getAccessoryUsbDevice(IoTUsbInfo usbInfo) {
        // Patterns are tested in order and the first substring match wins. The fourth pattern
        // contains the seventh, so a name holding the longer code gets
        // `DualNetworkUsbAccessory(usbInfo, false)`, never the mesh accessory.
        String productName = usbInfo.getProductName();

        if (productName != null) {
            if (productName.contains("RogoUSBDongle")) {
                return new ZigbeeMeshUsbAccessory(usbInfo);
            } else if (productName.contains("TelinkUSBDongle")) {
                return new ZigbeeUsbAccessory(usbInfo);
            } else if (productName.contains("USB Dual_Serial")) {
                return new DualNetworkUsbAccessory(usbInfo, true);
            } else if (productName.contains("PLRGUBZBBM010101")) {
                return new DualNetworkUsbAccessory(usbInfo, false);
            } else if (productName.contains("FPTSHRGUZB01")) {
                return new DualNetworkUsbAccessory(usbInfo, false);
            } else if (productName.contains("FPTZBBM010101")) {
                return new DualNetworkUsbAccessory(usbInfo, false);
            } else if (productName.contains("RGUBZBBM010101")) {
                return new ZigbeeMeshUsbAccessory(usbInfo);
            }
        }

        // A null product name, or a name matching no pattern, falls through to the registered
        // manager, or to null when none is set.
        return accessoryManager == null ? null : accessoryManager.getSupportAccessoryUsbDevice(usbInfo);

    }

    public static ILogR facLogR() {
        return instance.factoryLogR();
    }

    /**
     * Calls `factoryPeripheralManager` each time, so whether a caller gets a shared manager
     * depends on the subclass.
     */
    public static IoTPeripheralManager getPeripheralManger() {
        return instance.factoryPeripheralManager();
    }

    public static IoTNetworkManager getNetworkManager() {
        return instance.factoryNetworkManager();
    }


    public static IoTMDnsServiceHandler facMDnsServiceHandler() {
        return instance.factoryMDnsServiceHandler();
    }

    public static IoTMDnsDiscoveryHandler facMDnsDiscoveryHandler() {
        return instance.factoryMDnsDiscoveryHandler();
    }

    /**
     * Keyed by `hashCode`, so registering one callback twice stores it once. Two distinct
     * callbacks with equal hash codes replace each other. Nothing here removes entries, so
     * callbacks keep receiving events across restarts.
     */
    private final static HashMap<Integer, IoTPlatformServiceCallback> platformServiceCallbacks = new HashMap<>();

    /**
     * Armed initially and re-armed by `onPlatformServiceDestroyed`; while it is set, the next
     * `startPlatformService` call launches the service.
     */
    private static boolean isRequireStartPlatformService = true;

    private static boolean isPlatformServiceStarted = false;

    /**
     * The first call, or the first call after a destroy, registers the callback and launches
     * `startPlatformServiceImpl` with one internal fan-out callback. A call made while a start is
     * pending only registers. A call made after the start is reported also gets
     * `onPlatformServiceStarted` immediately.
     */
    public static void startPlatformService(IoTPlatformServiceCallback callback) {
        platformServiceCallbacks.put(callback.hashCode(), callback);

        if (isRequireStartPlatformService) {
            isRequireStartPlatformService = false;

            IoTPlatformServiceCallback internalCallback = new IoTPlatformServiceCallback() {
                @Override
                public void onPlatformServiceStarted() {
                    isPlatformServiceStarted = true;
                    for (IoTPlatformServiceCallback cb : platformServiceCallbacks.values()) {
                        cb.onPlatformServiceStarted();
                    }
                }

                @Override
                public void onPlatformServiceDisconnected() {
                    // A disconnect clears only the started flag. It does not re-arm the start, so
                    // later `startPlatformService` calls just register until the service reports
                    // started again or is destroyed.
                    isPlatformServiceStarted = false;
                    for (IoTPlatformServiceCallback cb : platformServiceCallbacks.values()) {
                        cb.onPlatformServiceDisconnected();
                    }
                }

                @Override
                public void onPlatformServiceDestroyed() {
                    for (IoTPlatformServiceCallback cb : platformServiceCallbacks.values()) {
                        cb.onPlatformServiceDestroyed();
                    }

                    // The flags are reset after the callbacks are notified, so the next
                    // `startPlatformService` call triggers a fresh `startPlatformServiceImpl`.
                    isPlatformServiceStarted = false;
                    isRequireStartPlatformService = true;
                }
            };

            instance.startPlatformServiceImpl(internalCallback);
        } else if (isPlatformServiceStarted) {
            callback.onPlatformServiceStarted();
        }
    }

    public static void resetAppData() {
        instance.resetIoTAppData();
    }

    /**
     * Lifecycle events for the shared platform service, sent to every callback passed to
     * `startPlatformService`.
     */
    public interface IoTPlatformServiceCallback {
        void onPlatformServiceStarted();

        void onPlatformServiceDisconnected();

        void onPlatformServiceDestroyed();
    }

    public static File createFile(String filePath) {
        return instance.factoryFile(filePath);
    }

    public static File getRootDir() {
        return instance.getRootDirApp();
    }

    public static void simulatorKeyPress(int keyCode) {
        instance.simulatorPlatformKeyPress(keyCode);
    }

    public static void reboot() {
        instance.rebootOs();
    }
}
