/*
 * Abstract add-on base whose constructor passes ADDON_TTS to its parent.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonTTS extends IoTFeatureAddon {
    public IoTFeatureAddonTTS() {
        super(ADDON_TTS);
    }
}
