/*
 * Abstract add-on base whose constructor passes ADDON_ESP_TCP_DONGLE_BLUETOOTHMESH to its parent.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonEspTcpDongleBluetoothMesh extends IoTFeatureAddon {
    public IoTFeatureAddonEspTcpDongleBluetoothMesh() {
        super(ADDON_ESP_TCP_DONGLE_BLUETOOTHMESH);
    }
}
