/*
 * Abstract function feature whose constructor fixes its subclasses to the FUNCTION_AIR_CONDITIONER
 * feature id.
 */
package rogo.iot.module.platform.feature.function;

/**
 * Air Conditioner
 */
public abstract class IoTFeatureFunctionAirConditioner extends IoTFeatureFunction {

    /**
     * @see IoTFeatureFunction#IoTFeatureFunction(int)
     */
    public IoTFeatureFunctionAirConditioner() {
        super(FUNCTION_AIR_CONDITIONER);
    }

}
