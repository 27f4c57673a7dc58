/*
 * Generic abstract add-on base whose constructor passes ADDON_HOMEASSISTANT to its parent.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonHomeAssistant<T> extends IoTFeatureAddon {
    public IoTFeatureAddonHomeAssistant() {
        super(ADDON_HOMEASSISTANT);
    }
}
