/*
 * Supplies the least host behavior that IoTPlatform needs in tests, as a lazily created singleton.
 * Posted and delayed runnables run on a two-thread scheduled pool, so platform callbacks arrive on
 * pool threads rather than on the test thread. Service start and BLE scan calls only count and
 * keep the latest callback, and tests drive the platform by invoking those callbacks themselves.
 * Most factories the tests do not use return null. The BLE connection factory returns one shared
 * do-nothing proxy.
 */
package rogo.iot.module.platform;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import rogo.iot.module.platform.ble.callback.IoTBleScanCallback;
import rogo.iot.module.platform.ble.handler.IoTBleConnectionHandler;
import rogo.iot.module.platform.ble.handler.IoTBleScanHandler;
import rogo.iot.module.platform.ble.handler.IoTBleServerHandler;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.dao.IDao;
import rogo.iot.module.platform.localnwk.IoTMDnsDiscoveryHandler;
import rogo.iot.module.platform.localnwk.IoTMDnsServiceHandler;

/**
 * The host's part, written for the tests: the smallest IoTPlatform subclass. One instance for all tests.
 */
public class TestHost extends IoTPlatform {
    /**
     * The invocation handler returns null for every method, and this one instance is handed out
     * for every context.
     */
    public static final IoTBleConnectionHandler HOST_CONNECTION = (IoTBleConnectionHandler) Proxy.newProxyInstance(
            TestHost.class.getClassLoader(), new Class[]{IoTBleConnectionHandler.class}, (proxy, method, args) -> null);
    private static TestHost host;

    /**
     * With two threads, a delayed task and an immediate one can run at the same time.
     */
    public final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
    public final File rootDir;
    public int startScanCount;
    public int stopScanCount;
    public IoTBleScanCallback hostScanCallback;
    public int startServiceCount;
    public IoTPlatformServiceCallback serviceCallback;

    /**
     * The instance gets its own temporary directory, which serves as the app root.
     */
    private TestHost() throws Exception {
        rootDir = Files.createTempDirectory("iothost").toFile();
    }

    /**
     * Synchronized so that concurrent callers share one instance. The constructor's exception is
     * rethrown unchecked.
     */
    public static synchronized TestHost get() {
        try {
            if (host == null) {
                host = new TestHost();
            }
            return host;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Polls up to 300 times, 100 ms apart (about 30 seconds), and returns without error on
     * timeout, so callers must assert the condition afterwards.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }

    @Override
    protected void startPlatformServiceImpl(IoTPlatformServiceCallback callback) {
        startServiceCount++;
        serviceCallback = callback;
    }

    @Override
    protected void startScanBle(IoTContext context, IoTBleScanCallback scanCallback) {
        startScanCount++;
        hostScanCallback = scanCallback;
    }

    @Override
    protected void stopScanBle() {
        stopScanCount++;
    }

    @Override
    protected IoTBleConnectionHandler factoryBleConnectionHandler(IoTContext context) {
        return HOST_CONNECTION;
    }

    @Override
    protected IoTRunnableHandler factoryRunnableHandler() {
        // The two removal methods do nothing, so a posted or delayed runnable cannot be cancelled
        // through this handler.
        return new IoTRunnableHandler() {
            @Override
            public void removeCallbacks(Runnable runnable) {
            }

            @Override
            public boolean post(Runnable runnable) {
                executor.execute(runnable);
                return true;
            }

            @Override
            public void postDelayed(Runnable runnable, long delay) {
                executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
            }

            @Override
            public void removeCallbacksAndMessages(Runnable runnable) {
            }
        };
    }

    @Override
    protected File getRootDirApp() {
        return rootDir;
    }

    @Override
    protected IoTContext factoryContext() {
        return new IoTContext();
    }

    @Override
    protected void resetIoTAppData() {
    }

    @Override
    protected IDao factoryDao(IoTContext context, String database, int databaseVersion, Class[] tables,
                              DaoEntityHandler.DaoEntityHandlerCallback daoEntityHandlerCallback, HashMap<String, Integer> indexMap) {
        return null;
    }

    @Override
    protected IoTBleScanHandler factoryBleScanHandler(IoTContext context) {
        return null;
    }

    @Override
    protected void rebootOs() {
    }

    @Override
    protected IoTBleServerHandler factoryBleServerHandler(IoTContext context) {
        return null;
    }

    @Override
    protected IoTPreferenceUtil factoryPreferenceUtil(String preferenceName) {
        return null;
    }

    @Override
    protected ILogR factoryLogR() {
        return null;
    }

    @Override
    protected IoTPeripheralManager factoryPeripheralManager() {
        return null;
    }

    @Override
    protected IoTNetworkManager factoryNetworkManager() {
        return null;
    }

    @Override
    protected IoTMDnsServiceHandler factoryMDnsServiceHandler() {
        return null;
    }

    @Override
    protected IoTMDnsDiscoveryHandler factoryMDnsDiscoveryHandler() {
        return null;
    }

    /**
     * Paths resolve exactly as given, relative to the working directory when not absolute.
     */
    @Override
    protected File factoryFile(String filePath) {
        return new File(filePath);
    }

    @Override
    protected void simulatorPlatformKeyPress(int keyCode) {
    }
}
