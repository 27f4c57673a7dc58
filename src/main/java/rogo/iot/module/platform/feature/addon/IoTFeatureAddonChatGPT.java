/*
 * Abstract add-on base whose constructor passes ADDON_CHATGPT to its parent.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonChatGPT extends IoTFeatureAddon {
    public IoTFeatureAddonChatGPT() {
        super(ADDON_CHATGPT);
    }
}
