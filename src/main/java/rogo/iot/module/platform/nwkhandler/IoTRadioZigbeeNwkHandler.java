/*
 * Extends the radio handler with Zigbee-only operations: opening and closing pairing, resetting a
 * device by MAC, changing channel, loading previously paired records and sending config values.
 * Pairing results come back through PermitJoinCallback.
 */
package rogo.iot.module.platform.nwkhandler;

import java.util.Collection;
import java.util.HashMap;

import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.entity.IoTZigbeeDevice;
import rogo.iot.module.platform.entity.ZbPaired;

public abstract class IoTRadioZigbeeNwkHandler extends IoTRadioNwkHandler {

    /**
     * Type codes separating the default stack from a Zigbee2MQTT one; no code shown here reads
     * them.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ZIGBEE2MQTT = 1;

    public abstract void startPermitJoin(int duration, int flags, PermitJoinCallback permitJoinCallback);
    public abstract void stopPermitJoin(SuccessStatus successStatus);
    public abstract void resetDevice(String mac, int flags);
    public abstract void setChannel(int channel, SuccessStatus successStatus);
    public abstract void importZbPaired(Collection<ZbPaired> pairedCollection);
    public abstract boolean config(int id, int type, int[] params);
    public interface PermitJoinCallback {
        void onPairingStatus(int status);
        void onDeviceModelPaired(String mac, String uuid, String name, int eid, ZbPaired zbPaired);
        /**
         * Zigbee2MQTT pairings report a source cluster map keyed by integer instead of a ZbPaired
         * record.
         */
        void onZigbee2MqttModelPaired(String mac, String name, String device, String model, int eid, int ieee, HashMap<Integer, int[]> sourceCluster, String vendor);
        void onDeviceUnknownModelFound(IoTZigbeeDevice device);
    }

}
