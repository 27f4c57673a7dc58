package rogo.iot.module.platform.feature.builtin;

/**
 * OTA update
 */
public abstract class IoTFeatureBuiltinHandlerOTA extends IoTFeatureBuiltin {

    /**
     * @see IoTFeatureBuiltin#IoTFeatureBuiltin(int)
     */
    public IoTFeatureBuiltinHandlerOTA() {
        // Every subclass carries the fixed OTA handler id and must supply the binary path.
        super(BUILTIN_HANDLER_OTA);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Gets the ota file path
     * please override me
     */
    public abstract String getPathFileOtaBinary();

}
