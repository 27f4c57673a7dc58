/*
 * Declares the app-side hooks that setDeviceApp hands to the device service: authentication by
 * sharing code, notices of service start, radio network status, USB accessories, state changes and
 * local device stop, plus lookups for ids, labels and stored Zigbee pairings.
 */
package rogo.iot.module.platform.service;

import java.util.Collection;

import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.deprecated.IDevIoTSyncDataHandler;
import rogo.iot.module.platform.entity.IoTAccessoryUsbDevice;
import rogo.iot.module.platform.entity.ZbPaired;

public interface IoTServiceDeviceApp {
    void requestAuthenBySharingCode(String ownerId, String ssc, SuccessStatus status);
    void setDevIoTSyncDataHandler(IDevIoTSyncDataHandler devIoTSyncDataHandler);
    void onDevIoTStarted(String devVendorId, int code);
    void onRadioNwkStatus(boolean status, int code, int id);
    void onNewAccessoryUsbDevice(IoTAccessoryUsbDevice usbDevice);
    void onStateChange(int eid, int[] features, boolean mod, boolean type);
    void onLocalDeviceStopped(String mac, int eid);

    /**
     * Paired records are pushed per eid and read back per network id.
     */
    void updateZbPairedToCloud(int eid, ZbPaired zbPaired, SuccessStatus status);
    Collection<ZbPaired> getZbPaired(int nwk);
    int getEidDevice(String uuid);
    String getDevId(String devType);
    String getDevLabel(String devType);
}
