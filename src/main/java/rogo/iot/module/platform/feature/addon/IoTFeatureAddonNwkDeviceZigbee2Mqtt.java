/*
 * Abstract network-device handler add-on tagged ADDON_NWK_DEVICE_ZIGBEE2MQTT that defines two
 * separate sets of integer option codes.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonNwkDeviceZigbee2Mqtt extends IoTFeatureAddonNwkDeviceHandler {

    /**
     * USE_OPT codes run 0 to 3.
     */
    public final static int USE_OPT_DEFAULT = 0;
    public final static int USE_OPT_HA_EXIST = 1;
    public final static int USE_OPT_FOR_THINGEDGES = 2;
    public final static int USE_OPT_FOR_HA = 3;


    /**
     * MQTT_OPT codes run 0 to 2 and overlap the USE_OPT range, so a bare value such as 1 does not
     * show which set it belongs to.
     */
    public final static int MQTT_OPT_DEFAULT = 0;
    public final static int MQTT_OPT_MOSQUITTO_EXIST = 1;
    public final static int MQTT_OPT_MOSQUITTO_SELECTED = 2;

    public IoTFeatureAddonNwkDeviceZigbee2Mqtt() {
        super(ADDON_NWK_DEVICE_ZIGBEE2MQTT);
    }

}
