/*
 * Abstract function feature whose constructor fixes its subclasses to the
 * FUNCTION_MOTOR_CONTROLLER feature id.
 */
package rogo.iot.module.platform.feature.function;

/**
 * Motor Controller
 */
public abstract class IoTFeatureFunctionMotorController extends IoTFeatureFunction {

    /**
     * @see IoTFeatureFunction#IoTFeatureFunction(int)
     */
    public IoTFeatureFunctionMotorController() {
        super(FUNCTION_MOTOR_CONTROLLER);
    }

}
