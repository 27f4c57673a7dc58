/*
 * Abstract add-on base whose constructor passes ADDON_TTS_PIPER1_GPL to its parent.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonTTSPiper1Gpl extends IoTFeatureAddon {
    public IoTFeatureAddonTTSPiper1Gpl() {
        super(ADDON_TTS_PIPER1_GPL);
    }
}
