/*
 * Abstract audio add-on that only passes its id to the add-on base.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonAudio extends IoTFeatureAddon {

    public IoTFeatureAddonAudio(int id) {
        super(id);
    }
}
