/*
 * Abstract add-on base whose constructor passes ADDON_DEEPSEEK to its parent.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonDeepSeek extends IoTFeatureAddon {
    public IoTFeatureAddonDeepSeek() {
        super(ADDON_DEEPSEEK);
    }
}
