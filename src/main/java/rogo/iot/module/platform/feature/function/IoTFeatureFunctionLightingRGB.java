/*
 * Abstract function feature whose constructor fixes its subclasses to the FUNCTION_LIGHTING_RGB
 * feature id.
 */
package rogo.iot.module.platform.feature.function;

/**
 * RGB Lamp Extension
 */
public abstract class IoTFeatureFunctionLightingRGB extends IoTFeatureFunction {

    /**
     * @see IoTFeatureFunction#IoTFeatureFunction(int)
     */
    public IoTFeatureFunctionLightingRGB() {
        super(FUNCTION_LIGHTING_RGB);
    }

}
