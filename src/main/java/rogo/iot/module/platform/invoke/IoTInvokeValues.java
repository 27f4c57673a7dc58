package rogo.iot.module.platform.invoke;

/**
 * Marker for types whose values can be passed as key-value pairs
 */
public interface IoTInvokeValues {

}
