package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonRadioOnline extends IoTFeatureAddon {
    public IoTFeatureAddonRadioOnline() {
        super(33025);
    }
}
