/*
 * Defines a platform network interface that reads Wi-Fi and Ethernet MAC addresses, lists current
 * connectivities, scans for and joins Wi-Fi networks, and starts or stops a soft access point.
 * Each Wi-Fi operation selects an interface by integer id and reports its result through a
 * RequestCallback.
 */
package rogo.iot.module.platform;

import java.util.Collection;

import rogo.iot.module.platform.callback.RequestCallback;
import rogo.iot.module.platform.entity.IoTNetworkConnectivity;
import rogo.iot.module.platform.entity.IoTWifiInfo;

/**
 * Manager help handle network interface on Platform(android,linux)
 */
public interface IoTNetworkManager {
    public String getMacWifi();

    public String getMacEthernet();

    public Collection<IoTNetworkConnectivity> getNetworkConnectivities();

    /**
     * Scan results arrive through the callback as a collection of IoTWifiInfo, and the timeout is
     * given in seconds.
     */
    public boolean enableScanWifi(int interfaceId, int scanTimeoutSecond, RequestCallback<Collection<IoTWifiInfo>> scanWifiErrorCallback);

    public boolean disableScanWifi(int interfaceId);

    public void connectWifi(int interfaceId, String ssid, String pass, RequestCallback<IoTNetworkConnectivity> connectWifiErrorCallback);

    public void startSoftApWifi(int interfaceId, String ssid, String pass, int channel, int numberOfClient, RequestCallback<IoTNetworkConnectivity> connectWifiErrorCallback);

    public void stopSoftApWifi(int interfaceId);
}
