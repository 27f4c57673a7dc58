/*
 * Abstract add-on base whose constructor passes ADDON_GEMINI to its parent.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonGemini extends IoTFeatureAddon {
    public IoTFeatureAddonGemini() {
        super(ADDON_GEMINI);
    }
}
