/*
 * Abstract function feature that binds its subclasses to the FUNCTION_LIGHTING id through its
 * constructor.
 */
package rogo.iot.module.platform.feature.function;

/**
 * Lamp Extension
 */
public abstract class IoTFeatureFunctionLighting extends IoTFeatureFunction {

    /**
     * @see IoTFeatureFunction#IoTFeatureFunction(int)
     */
    public IoTFeatureFunctionLighting() {
        super(FUNCTION_LIGHTING);
    }

}
