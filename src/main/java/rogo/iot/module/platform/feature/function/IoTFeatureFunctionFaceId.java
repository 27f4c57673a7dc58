/*
 * Abstract function feature that binds its subclasses to the FUNCTION_FACEID id through its
 * constructor.
 */
package rogo.iot.module.platform.feature.function;

/**
 * Face Id
 */
public abstract class IoTFeatureFunctionFaceId extends IoTFeatureFunction {

    /**
     * @see IoTFeatureFunction#IoTFeatureFunction(int)
     */
    public IoTFeatureFunctionFaceId() {
        super(FUNCTION_FACEID);
    }

}
