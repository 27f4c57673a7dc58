/*
 * Abstract function feature that binds its subclasses to the FUNCTION_CURTAIN id through its
 * constructor.
 */
package rogo.iot.module.platform.feature.function;

/**
 * Curtain
 */
public abstract class IoTFeatureFunctionCurtain extends IoTFeatureFunction {

    /**
     * @see IoTFeatureFunction#IoTFeatureFunction(int)
     */
    public IoTFeatureFunctionCurtain() {
        super(FUNCTION_CURTAIN);
    }

}
