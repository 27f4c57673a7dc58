/*
 * Abstract custom add-on; it only forwards its id to the add-on base.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonCustom extends IoTFeatureAddon {
    public IoTFeatureAddonCustom(int id) {
        super(id);
    }
}
