/*
 * Feature with no methods of its own, registered under FUNCTION_DEVICE_IO.
 */
package rogo.iot.module.platform.feature;

public abstract class IoTFeatureGpio extends IoTFeature {
    public IoTFeatureGpio() {
        super(FUNCTION_DEVICE_IO);
    }
}
