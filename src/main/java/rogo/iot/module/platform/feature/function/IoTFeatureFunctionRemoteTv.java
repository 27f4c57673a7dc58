package rogo.iot.module.platform.feature.function;

/**
 * Remote Control TV extensions
 */
public abstract class IoTFeatureFunctionRemoteTv extends IoTFeatureFunction {

    /**
     * @see IoTFeatureFunction#IoTFeatureFunction(int)
     */
    public IoTFeatureFunctionRemoteTv() {
        // Every subclass carries the fixed TV remote function id.
        super(FUNCTION_REMOTE_TV);
    }

}
