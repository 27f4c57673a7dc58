/*
 * Declares the callbacks a service component gets for device events (cloud configuration, device
 * start and stop, radio network status, new USB accessories, state changes), plus lookups that
 * turn device names and ids into other identifiers and read or upload Zigbee pairing records. An
 * IDevIoTSyncDataHandler is handed over through setDevIoTSyncDataHandler.
 */
package rogo.iot.module.platform.service;

import java.util.Collection;

import rogo.iot.module.platform.callback.ProgressRequestCallback;
import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.entity.IoTAccessoryUsbDevice;
import rogo.iot.module.platform.entity.ZbPaired;
import rogo.iot.module.rogocore.basesdk.app.IDevIoTSyncDataHandler;

/**
 * Callback interface for device events and for looking up or synchronizing
 * device data between service components.
 */
public interface IoTServiceDeviceCallback {
	public void onDeviceCloudConfig(String devId, String cloudInfo, ProgressRequestCallback listener);
	
	public void setDevIoTSyncDataHandler(IDevIoTSyncDataHandler handler);
	
	public void onDevIoTStarted(String devId, int connectedCount);
	
	public void onRadioNwkStatus(boolean isZigBee, int nState, int nValue);
	
	public void onNewAccessoryUsbDevice(IoTAccessoryUsbDevice usbDevice);
	
	public void onStateChange(int nType, int[] nStates, boolean isRadio, boolean isEnable);
	
	public void onLocalDeviceStopped(String devLabel, int nStoppedCounter);
	
	/**
	 * Reports its outcome through the SuccessStatus callback instead of a return value.
	 */
	public void updateZbPairedToCloud(final int nEidDevice, final ZbPaired zbPaired, final SuccessStatus callback) ;
	
	public Collection<ZbPaired> getZbPaired(final int nEidDevice) ;

	public int getEidDevice(String devId);
	
	public String getDevId(String devName);
	
	public String getDevLabel(String devName);

	
}
