/*
 * Abstract built-in feature that binds its subclasses to the BUILTIN_SERVICE_FLOW id through its
 * constructor.
 */
package rogo.iot.module.platform.feature.builtin;

/**
 * Flow Service
 */
public abstract class IoTFeatureBuiltinServiceFlow extends IoTFeatureBuiltin {

    /**
     * @see IoTFeatureBuiltin#IoTFeatureBuiltin(int)
     */
    public IoTFeatureBuiltinServiceFlow() {
        super(BUILTIN_SERVICE_FLOW);
    }

}
