/*
 * Abstract built-in feature whose constructor fixes its subclasses to the BUILTIN_SERVICE_FACTORY
 * feature id.
 */
package rogo.iot.module.platform.feature.builtin;

/**
 * Factory Service
 */
public abstract class IoTFeatureBuiltinServiceFactory extends IoTFeatureBuiltin {

    /**
     * @see IoTFeatureBuiltin#IoTFeatureBuiltin(int)
     */
    public IoTFeatureBuiltinServiceFactory() {
        super(BUILTIN_SERVICE_FACTORY);
    }

}
