/*
 * Abstract add-on base whose constructor passes the ADDON_ALEXA identifier to its parent.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonAlexa extends IoTFeatureAddon {
    public IoTFeatureAddonAlexa() {
        super(ADDON_ALEXA);
    }
}
