/*
 * Abstract add-on base whose constructor passes ADDON_LG_THINQ to its parent.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonThinQ extends IoTFeatureAddon {
    public IoTFeatureAddonThinQ() {
        super(ADDON_LG_THINQ);
    }
}
