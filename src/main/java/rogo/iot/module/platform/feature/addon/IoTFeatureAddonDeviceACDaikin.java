/*
 * Abstract device add-on whose constructor passes ADDON_DEVICE_AC_DAIKIN to its parent.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonDeviceACDaikin extends IoTFeatureAddonDevice {
    public IoTFeatureAddonDeviceACDaikin() {
        super(ADDON_DEVICE_AC_DAIKIN);
    }
}
