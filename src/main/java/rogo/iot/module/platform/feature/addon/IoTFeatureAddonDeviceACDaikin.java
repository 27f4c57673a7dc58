package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonDeviceACDaikin extends IoTFeatureAddonDevice {
    public IoTFeatureAddonDeviceACDaikin() {
        super(36864);
    }
}
