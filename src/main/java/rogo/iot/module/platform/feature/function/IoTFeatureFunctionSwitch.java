/*
 * Abstract function feature that binds its subclasses to the FUNCTION_SWITCH id through its
 * constructor.
 */
package rogo.iot.module.platform.feature.function;

/**
 * Wall switch extension
 */
public abstract class IoTFeatureFunctionSwitch extends IoTFeatureFunction {

    /**
     * @see IoTFeatureFunction#IoTFeatureFunction(int)
     */
    public IoTFeatureFunctionSwitch() {
        super(FUNCTION_SWITCH);
    }

}
