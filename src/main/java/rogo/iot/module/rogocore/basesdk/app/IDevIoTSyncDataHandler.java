/*
 * Declares the receiver for synchronized data. Device records, smart commands, triggers and
 * schedules each have an update call. Devices, commands and triggers also have removal calls, and
 * a separate call removes smart data by int id. Start and finish calls carry an int sync id.
 */
package rogo.iot.module.rogocore.basesdk.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public interface IDevIoTSyncDataHandler {
	
	public void syncDataStart(int nSyncId);
	
	public void syncDataFinish(int nSyncId);

	/**
	 * Per-endpoint battery values, server arrays and group sets arrive as Integer-keyed maps,
	 * alongside the raw devXData bytes.
	 */
	public void syncDeviceData(String devId, String devLabel, int[] endPointInt, int[] deviceProfile, HashMap<Integer, Integer> endPointBatt,
			HashMap<Integer, int[]> endPointServers, HashMap<Integer, HashSet<Integer>> endPointGroup, byte[] devXData, boolean isCloudSync);  
	
	public void syncDeviceDataRemoved(int nDeviceType, int nProfile, String devId);	
	
	public void syncSmartDataRemoved(int nSmartId);
	
	public void syncSmartCmdData(String cmdName, int cmdProfile, int sceneId, int devType, ArrayList<int[]> devKeys, int nFlag, int nPrecondFlag);
	
	public void syncSmartCmdDataRemoved(String cmdName);
	
	public void syncSmartTriggerData(String triggerName, int nSceneId, int sceneType, int nPlatformType, int triggerType, int nCondition, int useTrigDelay, 
			int[] devKey, int[] action, int[] interval, int[] someBool, int[] val, int[] chanId, int[] weight, int[] randMin, int[] randMax, 
			int flag);
	
	public void syncSmartTriggerDataRemoved(String triggerName);
	
	public void syncSmartScheduleDataUpdated(String cmdName, int nSmartId, int[] val);
	
	public void syncSpotifyService(String spotify, String from, String type);
	
	
}
