package rogo.iot.module.platform.feature.builtin;

/**
 * OTA update
 */
public abstract class IoTFeatureBuiltinHandlerOTA extends IoTFeatureBuiltin {

    /**
     * @see IoTFeatureBuiltin#IoTFeatureBuiltin(int)
     */
    public IoTFeatureBuiltinHandlerOTA() {
        super(256);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Gets the ota file path
     * please override me
     */
    public abstract String getPathFileOtaBinary();

}
