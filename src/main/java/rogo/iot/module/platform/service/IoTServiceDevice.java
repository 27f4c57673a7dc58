/*
 * Base for the local device service, which owns a handler of subclass-chosen type C and is also
 * published as a process-wide singleton. Constructing any subclass stores the configuration and
 * the instance in static fields and passes the instance to IoTCliHandler, so the latest
 * construction wins for every caller. Subclasses implement service start, CLI command execution,
 * device control, state updates and network commands, and report events through the handler held
 * as C.
 */
package rogo.iot.module.platform.service;

import java.util.ArrayList;

import rogo.iot.module.platform.IoTCliHandler;
import rogo.iot.module.platform.callback.RequestCliDeviceCallback;
import rogo.iot.module.platform.callback.SuccessRequestCallback;
import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.entity.IoTAccessoryUsbDevice;
import rogo.iot.module.platform.entity.IoTDeviceSpecs;
import rogo.iot.module.platform.feature.IoTFeature;
import rogo.iot.module.platform.localnwk.callback.IoTMDnsDiscoveryCallback;
import rogo.iot.module.platform.define.IoTDeviceConfiguration;

public abstract class IoTServiceDevice<C extends IoTServiceDevice.IoTServiceDeviceCallback> {
    protected C serviceDeviceHandler;

    /**
     * Static, so every instance shares one configuration and each new construction overwrites it;
     * getLocalDevMac and getDeviceConfiguration read this shared value.
     */
    protected static IoTDeviceConfiguration deviceConfiguration;
    public IoTServiceDevice(IoTDeviceConfiguration deviceConfiguration, C serviceDeviceHandler) {
        IoTServiceDevice.deviceConfiguration = deviceConfiguration;
        this.serviceDeviceHandler = serviceDeviceHandler;
        // Runs before any subclass constructor body, so the instance is registered while subclass
        // fields still hold their defaults.
        IoTServiceDevice.devIoT = this;
        // Keeps IoTCliHandler pointing at the same instance as devIoT; setDevIoT repeats this pair
        // so the two stay in step.
        IoTCliHandler.setModuleDevIoT(devIoT);
    }

    public C getServiceHandler() {
        return serviceDeviceHandler;
    }

    public static IoTServiceDevice devIoT;
    /**
     * Returns whatever the last constructor or setDevIoT stored, or null if neither has run yet.
     */
    public static synchronized IoTServiceDevice getDevIoT() {
        return devIoT;
    }

    public static void setDevIoT(IoTServiceDevice devIoT) {
        IoTServiceDevice.devIoT = devIoT;
        IoTCliHandler.setModuleDevIoT(devIoT);
    }

    public abstract void setDeviceApp(IoTServiceDeviceApp deviceHandler);

    public String getLocalDevMac() {
        // Reads the shared static configuration, so it gives the MAC from the most recently
        // constructed instance's configuration.
        return deviceConfiguration.getMacAddress();
    }

    public IoTDeviceConfiguration getDeviceConfiguration() {
        return deviceConfiguration;
    }

    public abstract String getLocalDevUuid();
    public abstract int getLocalDevEid();
    public abstract IoTDeviceSpecs getDeviceSpecInfo();

    public abstract IoTDeviceSpecs getExtDeviceSpecInfo(String mac);
    public abstract void checkDeviceStatus();
    public abstract boolean hasEidDevice(int eid);

    public abstract boolean isManageDevice(String mac);
    public abstract String getDeviceMacExt(int eid);
    public abstract String getDeviceUuidExt(int eid);
    public abstract int getDeviceEidExt(int eid);

    public abstract void startServiceModeConfig();
    public abstract void startService();
    /**
     * This overload takes the credentials and tokens directly and reports completion through
     * successStatus as well as returning an int.
     */
    public abstract int startService(String devId, String devType, String authToken, int isConfig, String devFull, String devSetToken, String productToken, String vendorId, String[] cliExt, String[] allowExt, SuccessStatus successStatus);

    public abstract void registerFeature(IoTFeature feature);

    public abstract void onExtDeviceAdded(String uuid, String type, int eid, boolean isActive);

    public abstract void activeSmart(int eid, int[] smartList, int[] ingList);
    public abstract void unloadSmartSchedule(String type, int sid);

    /**
     * Two forms of CLI execution: one returns a boolean at once, the other hands its result to a
     * RequestCliDeviceCallback.
     */
    public abstract boolean runCliCommand(byte[] data);
    public abstract void runCliCommand(byte[] data, RequestCliDeviceCallback requestCliDeviceCallback);

    public abstract void controlDevice(int id, int ep, int[] data, int[] extra);
    public abstract void controlGroup(int id, int[] idx, int action);
    public abstract void controlLocation(int[] idx, int action);

    public abstract byte[] getSensorDeviceLog(int type, int start, int end, int round, int idx);

    public abstract void updateDeviceState(int eid, int type, int ep, int[] data, boolean end, boolean full);
    public abstract void updateDeviceState(int eid, int type, int[] data, boolean end, boolean full);
    public abstract boolean updateDevElmSetting(int eid, int ep, int[] data);
    public abstract ArrayList<int[]> getDevElmSetting(int eid, int ep);

    public abstract void sendNwkCmd(int eid, int nwk, int cmd, byte[] data);
    public abstract void sendNwkCmd(int nwk, int cmd, byte[] data);
    public abstract void setRadioNwkChannel(int nwk, int channel, SuccessStatus successStatus);
    public abstract void registerMdnsDiscoveryCallback(IoTMDnsDiscoveryCallback callback);
    /**
     * Event sink implemented by the type C handler: it receives init and authorization outcomes,
     * cloud config requests answered through SuccessRequestCallback, USB accessory add or remove,
     * state changes and CLI traffic.
     */
    public interface IoTServiceDeviceCallback {
        void onServiceInitStatus(IoTServiceDevice ioTServiceDevice, boolean authen);
        void handleRequestCloudConfig(String mac, String type, SuccessRequestCallback callback);
        void onServiceUnauthorizationStarted(String mac, String region);
        void onServiceAuthorizationStarted(String mac, String authToken, String authSetToken);
        void onServiceStop();
        void onAccessoryUsbDevice(IoTAccessoryUsbDevice usbDevice, boolean add);
        void onStateChange(int type, int[] elms, boolean end, boolean stat);
        void onCliNotify(byte[] notify);
        void onCliRequest(byte[] request, RequestCliDeviceCallback cliCallback);
    }

    public abstract void signOut();
}
