/*
 * Abstract add-on base whose constructor passes ADDON_SAMSUNG_SMARTTHING to its parent.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonSmartThing extends IoTFeatureAddon {
    public IoTFeatureAddonSmartThing() {
        super(ADDON_SAMSUNG_SMARTTHING);
    }
}
