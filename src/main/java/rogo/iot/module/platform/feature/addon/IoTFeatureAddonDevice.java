/*
 * Abstract device add-on that just hands its id to the add-on base.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonDevice extends IoTFeatureAddon {
    public IoTFeatureAddonDevice(int id) {
        super(id);
    }
}
