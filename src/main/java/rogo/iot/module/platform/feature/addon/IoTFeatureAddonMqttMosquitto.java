/*
 * Abstract add-on base whose constructor passes ADDON_MQTT_MOSQUITTO to its parent.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonMqttMosquitto extends IoTFeatureAddon {
    public IoTFeatureAddonMqttMosquitto() {
        super(ADDON_MQTT_MOSQUITTO);
    }
}
