package rogo.iot.module.platform.feature;

public class IoTFeatureGpio extends IoTFeature {
}
