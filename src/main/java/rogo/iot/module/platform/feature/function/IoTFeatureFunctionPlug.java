/*
 * Abstract function feature that binds its subclasses to the FUNCTION_PLUG id through its
 * constructor.
 */
package rogo.iot.module.platform.feature.function;

/**
 * Socket Extension
 */
public abstract class IoTFeatureFunctionPlug extends IoTFeatureFunction {

    /**
     * @see IoTFeatureFunction#IoTFeatureFunction(int)
     */
    public IoTFeatureFunctionPlug() {
        super(FUNCTION_PLUG);
    }

}
