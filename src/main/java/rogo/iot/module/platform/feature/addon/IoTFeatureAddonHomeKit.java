/*
 * Abstract add-on base whose constructor passes ADDON_HOMEKIT to its parent.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonHomeKit extends IoTFeatureAddon {
    public IoTFeatureAddonHomeKit() {
        super(ADDON_HOMEKIT);
    }
}
