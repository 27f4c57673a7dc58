package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonDeepSeek extends IoTFeatureAddon {
    public IoTFeatureAddonDeepSeek() {
        super(32803);
    }
}
