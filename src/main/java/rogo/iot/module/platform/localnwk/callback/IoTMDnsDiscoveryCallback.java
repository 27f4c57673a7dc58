/*
 * Receives mDNS discovery events: one call when a service appears, another when it disappears.
 */
package rogo.iot.module.platform.localnwk.callback;

import rogo.iot.module.platform.entity.IoTMDnsServiceInfo;

public interface IoTMDnsDiscoveryCallback {
    public void onServiceFound(IoTMDnsServiceInfo serviceInfo);
    public void onServiceLost(IoTMDnsServiceInfo serviceServiceInfo);
}
