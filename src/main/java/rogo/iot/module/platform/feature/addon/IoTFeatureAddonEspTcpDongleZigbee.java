/*
 * Abstract add-on base whose constructor passes ADDON_ESP_TCP_DONGLE_ZIGBEE to its parent.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonEspTcpDongleZigbee extends IoTFeatureAddon {
    public IoTFeatureAddonEspTcpDongleZigbee() {
        super(ADDON_ESP_TCP_DONGLE_ZIGBEE);
    }
}
