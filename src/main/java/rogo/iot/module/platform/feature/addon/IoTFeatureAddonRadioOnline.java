/*
 * Abstract add-on base whose constructor passes ADDON_RADIO_ONLINE to its parent.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonRadioOnline extends IoTFeatureAddon {
    public IoTFeatureAddonRadioOnline() {
        super(ADDON_RADIO_ONLINE);
    }
}
