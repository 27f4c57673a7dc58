/*
 * Runs a command-line host on a desktop JVM. main creates the platform object with a data folder
 * under the system temp directory and installs its logger. It then looks up the USB accessory
 * known for a product name, prints that accessory's radio proxies, and tests an MQTT broker with
 * two clients. The subscriber connects first; once connected it asks for the topic and only then
 * starts the publisher, whose own connected callback publishes one message. The main thread waits
 * on a latch that the first outcome releases, closes both clients and exits with 0 only if the
 * message came back. Runnables handed to this class's runnable handler run on one scheduler
 * thread.
 */
import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.IoTContext;
import rogo.iot.module.platform.IoTNetworkManager;
import rogo.iot.module.platform.IoTPeripheralManager;
import rogo.iot.module.platform.IoTPlatform;
import rogo.iot.module.platform.IoTPreferenceUtil;
import rogo.iot.module.platform.IoTRunnableHandler;
import rogo.iot.module.platform.ble.callback.IoTBleScanCallback;
import rogo.iot.module.platform.ble.handler.IoTBleConnectionHandler;
import rogo.iot.module.platform.ble.handler.IoTBleScanHandler;
import rogo.iot.module.platform.ble.handler.IoTBleServerHandler;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.dao.IDao;
import rogo.iot.module.platform.entity.IoTAccessoryUsbDevice;
import rogo.iot.module.platform.entity.IoTRadioNwkProxyUsb;
import rogo.iot.module.platform.entity.IoTUsbInfo;
import rogo.iot.module.platform.localnwk.IoTMDnsDiscoveryHandler;
import rogo.iot.module.platform.localnwk.IoTMDnsServiceHandler;
import rogo.iot.module.platform.mqtt.IoTMqttHandler;
import rogo.iot.module.platform.mqtt.IoTMqttStatus;
import rogo.iot.module.platform.mqtt.IoTMqttSubcribeCallback;

/**
 * Example of a desktop Linux host: the smallest IoTPlatform subclass, then a USB dongle look-up and one MQTT
 * round trip. Arguments: [USB product name] [broker URL].
 */
public class LinuxHostExample extends IoTPlatform {
    private final File rootDir;
    /**
     * A single worker thread, so every runnable passed to post or postDelayed runs one at a time
     * in submission order. Once it has run a task, its non-daemon thread keeps the JVM alive until
     * System.exit in main.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    LinuxHostExample(File folder) {
        // For a java.io.tmpdir of /tmp this is /tmp/iot-host, which getRootDirApp returns.
        rootDir = new File(folder, "iot-host");
        // mkdirs returns false when the folder already exists, as on a second run, and that result
        // is not checked.
        rootDir.mkdirs();
    }

    public static void main(String[] args) throws Exception {
        // Each default applies only to its own missing argument: with one argument the product
        // name comes from it and the broker stays the local default.
        String productName = args.length > 0 ? args[0] : "TelinkUSBDongle";
        String url = args.length > 1 ? args[1] : "tcp://127.0.0.1:1883";
        // The new object is not stored in a variable; the calls below are static methods inherited
        // from IoTPlatform.
        new LinuxHostExample(new File(System.getProperty("java.io.tmpdir")));
        ILogR.setInstance(facLogR());

        // The info passed to the look-up carries only the product name; ttys stays null.
        IoTUsbInfo usbInfo = new IoTUsbInfo();
        usbInfo.setProductName(productName);
        IoTAccessoryUsbDevice accessory = getAccessoryUsbDevice(usbInfo);
        // When no accessory is found, the program still goes on to the MQTT test.
        if (accessory == null) {
            System.out.println("No accessory is known for USB product '" + productName + "'");
        } else {
            System.out.println("USB product '" + productName + "' is accessory " + accessory.getProductId());
            for (IoTRadioNwkProxyUsb proxy : accessory.getRadioNwkProxyUsbs()) {
                System.out.println("  radio proxy: " + proxy.getRadioProxyMsgType() + ", network type " + proxy.getRadioNwkType()
                        + ", connect type " + proxy.getConnectType() + ", port " + proxy.getPort());
            }
        }

        String topic = "example/hello";
        // Count 1: the first of a message, a subscribe error, a lost connection or a failure
        // releases main; later countDown calls have no effect.
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous callback set the flag, because captured locals
        // must be effectively final; main reads it after the wait.
        boolean[] received = {false};
        IoTMqttHandler subscriber = getServiceMqttHandler();
        IoTMqttHandler publisher = facMqttHandler();
        // Registered before the subscriber connects, so it is already in place when the
        // subscriber's callback starts this client.
        publisher.registerConnectionCallback(status -> {
            if (status == IoTMqttStatus.Connected) {
                // getBytes uses the default charset, which matches new String(message) on the
                // receiving side in this same JVM.
                publisher.publishMsg(topic, "hello from the second client".getBytes(), false);
            }
        });
        subscriber.registerConnectionCallback(status -> {
            System.out.println("MQTT " + url + ": " + status);
            if (status == IoTMqttStatus.Connected) {
                // The subscription is requested before the publisher even connects, so the single
                // message is only sent after this request.
                subscriber.subcribeTopic(topic, new IoTMqttSubcribeCallback() {
                    @Override
                    public void onMqttMsg(String msgTopic, byte[] message) {
                        System.out.println("Received on " + msgTopic + ": " + new String(message));
                        received[0] = true;
                        done.countDown();
                    }

                    @Override
                    public void onSubcribeError(String msgTopic, String error) {
                        System.out.println("Subscribe failed: " + error);
                        done.countDown();
                    }
                });
                // The nanoTime suffix gives each client its own id; an MQTT broker drops an
                // existing connection when another client connects with the same id.
                publisher.connect("example-publisher-" + System.nanoTime(), url, null, null);
            } else if (status == IoTMqttStatus.ConnectionLost || status == IoTMqttStatus.Failure) {
                // Any other status leaves the latch untouched, so in that case only the 20-second
                // timeout ends the wait.
                done.countDown();
            }
        });
        subscriber.connect("example-subscriber-" + System.nanoTime(), url, null, null);
        // The boolean from await is ignored; a timeout shows up as received[0] still being false.
        done.await(20, TimeUnit.SECONDS);
        publisher.close();
        subscriber.close();
        if (!received[0]) {
            System.out.println("Failed: no message came back from the broker at " + url);
        }
        // Exit status is 0 only when onMqttMsg ran before the wait ended, and 1 after a timeout,
        // subscribe error, lost connection or failure.
        System.exit(received[0] ? 0 : 1);
    }

    @Override
    protected IoTRunnableHandler factoryRunnableHandler() {
        return new IoTRunnableHandler() {
            @Override
            public void removeCallbacks(Runnable runnable) {
            }

            @Override
            public boolean post(Runnable runnable) {
                // The task runs on the executor thread, not the caller's, and true is returned
                // without waiting for it.
                executor.execute(runnable);
                return true;
            }

            @Override
            public void postDelayed(Runnable runnable, long delay) {
                // delay is in milliseconds: 500 runs the task about half a second later, on the
                // same thread that post uses.
                executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
            }

            @Override
            public void removeCallbacksAndMessages(Runnable runnable) {
            }
        };
    }

    @Override
    protected ILogR factoryLogR() {
        // Every level prints to standard output as level letter, tag and message; for example,
        // logD("Mqtt", "up") prints "D Mqtt up".
        return new ILogR() {
            @Override
            public void logE(String tag, String msg) {
                System.out.println("E " + tag + " " + msg);
            }

            @Override
            public void logE(String tag, String msg, Exception e) {
                // Only the exception's toString is appended, so no stack trace is printed.
                System.out.println("E " + tag + " " + msg + " " + e);
            }

            @Override
            public void logD(String tag, String msg) {
                System.out.println("D " + tag + " " + msg);
            }

            @Override
            public void logV(String tag, String msg) {
                System.out.println("V " + tag + " " + msg);
            }

            @Override
            public void logI(String tag, String msg) {
                System.out.println("I " + tag + " " + msg);
            }
        };
    }

    @Override
    protected File getRootDirApp() {
        return rootDir;
    }

    @Override
    protected File factoryFile(String filePath) {
        // The path is used as given: a relative path resolves against the working directory, not
        // against rootDir.
        return new File(filePath);
    }

    @Override
    protected IoTContext factoryContext() {
        return new IoTContext();
    }

    // The parts this example does not need

    @Override
    protected void startPlatformServiceImpl(IoTPlatformServiceCallback callback) {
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
    protected void startScanBle(IoTContext context, IoTBleScanCallback scanCallback) {
    }

    @Override
    protected void stopScanBle() {
    }

    @Override
    protected void rebootOs() {
    }

    @Override
    protected IoTBleServerHandler factoryBleServerHandler(IoTContext context) {
        return null;
    }

    @Override
    protected IoTBleConnectionHandler factoryBleConnectionHandler(IoTContext context) {
        return null;
    }

    @Override
    protected IoTPreferenceUtil factoryPreferenceUtil(String preferenceName) {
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

    @Override
    protected void simulatorPlatformKeyPress(int keyCode) {
    }
}
