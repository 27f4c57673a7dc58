package rogo.iot.module.platform.feature.builtin;

/**
 * Handler for 3rd party devices
 */
public abstract class IoTFeatureBuiltinHandlerDevice3rd extends IoTFeatureBuiltin {

    /**
     * @see IoTFeatureBuiltin#IoTFeatureBuiltin(int)
     */
    public IoTFeatureBuiltinHandlerDevice3rd() {
        // The fixed builtin id gives every subclass the 3rd party device handler id. This
        // constructor offers no way to pick another id. Each abstract method below must be
        // implemented by a concrete handler before it can be instantiated.
        super(BUILTIN_HANDLER_DEVICE_3RD);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Get the supported 3rd device protocols
     * please override me
     */
    public abstract int[] getSupport3rdDeviceProtocols();

    /**
     * Via ip discovery 3rd device
     * please override me
     */
    public abstract void discovery3rdDeviceViaIp(String ipv4);

    /**
     * Called when a 3rd device joins
     * please override me
     */
    public abstract void onDeviceJoin(String unique,
                                      String model,
                                      int deviceTypeId,
                                      int[] parameterss);

    /**
     * Called when a device is removed
     * please override me
     */
    public abstract void onDeviceRemoved(String deviceUuid, String model, int deviceTypeId);

    /**
     * Reset a device
     * please override me
     */
    public abstract void resetDevice(String deviceUuid, String model, int deviceTypeId);

    /**
     * Write value to 3rd device
     */
    public abstract void setAttrValue(int deviceTypeId,
                                      int attr,
                                      int[] value,
                                      long deviceId,
                                      boolean hadAuthority);

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Set the device settings
     * please override me
     */
    public abstract void setDeviceSetting(int model, int mode, int[] setting);

}
