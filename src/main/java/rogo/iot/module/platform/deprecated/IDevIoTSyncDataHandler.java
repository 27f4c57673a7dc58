/*
 * Declares a deprecated set of callbacks for pushing synchronized data into the platform: device
 * data with attributes, extras, element types and raw bytes, and smart commands, triggers and
 * schedules. It also covers removal notices and a Spotify service credential hand-off. Device
 * removals are keyed by interface type, element id and sid. Smart removals are keyed by smart id
 * or sid, and start and finish calls carry an interface type.
 */
package rogo.iot.module.platform.deprecated;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

@Deprecated
public interface IDevIoTSyncDataHandler {

    void syncDataStart(int infType);
    void syncDataFinish(int infType);
    /**
     * The noBinding flag and the raw byte payload travel together with the parsed key/value arrays
     * and maps, so an implementer receives both the decoded and the undecoded form of one device
     * record.
     */
    void syncDeviceData(String sid, String profileId,
                        int[] key, int[] value,
                        HashMap<Integer,Integer> attrs, HashMap<Integer,int[]> extras,
                        HashMap<Integer,HashSet<Integer>> elmTypes, byte[] raw,
                        boolean noBinding);
    void syncDeviceDataRemoved(int infType, int elmId, String sid);
    void syncSmartDataRemoved(int smartId);

    void syncSmartCmdData(String sid, int id, int smartId, int code,
                          ArrayList<int[]> attrValue, int type, int param);
    void syncSmartCmdDataRemoved(String sid);

    void syncSmartTriggerData(
            String sid, int trigType, int transId, int ctrlMode,
            int dayOfWeek, int startDate, int endDate,
            int[] startTime, int[] endTime, int[] usage, int[] onOffLimit,
            int[] offTime, int[] onTime, int[] activate, int[] prio,
            int repeat);
    void syncSmartTriggerDataRemoved(String sid);

    void syncSmartScheduleDataUpdated(String sid, int profileId, int[] data);
    void syncSpotifyService(String clientId, String clientSecret, String redirectUri);
}
