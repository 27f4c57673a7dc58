package rogo.iot.module.platform.feature.function;

/**
 * Base class of the sensor features
 */
public abstract class IoTFeatureFunctionSensor extends IoTFeatureFunction {

    public IoTFeatureFunctionSensor(int featureId) {
        super(featureId);
    }

}
