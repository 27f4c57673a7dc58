/*
 * Empty common supertype shared by IoTInvokingParam and IoTInvokingCallback, declaring no methods.
 */
package rogo.iot.module.platform.invoking;

public interface IoTInvokingValue {

}
