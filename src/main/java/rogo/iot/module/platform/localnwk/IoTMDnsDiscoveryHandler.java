package rogo.iot.module.platform.localnwk;

import rogo.iot.module.platform.localnwk.callback.IoTMDnsDiscoveryCallback;

/**
 * This feature is used to discover services in the LAN
 */
public interface IoTMDnsDiscoveryHandler {

    void addCallback(IoTMDnsDiscoveryCallback callback);

    void discoverService(String serviceType);

    void stopDiscovery();
}
