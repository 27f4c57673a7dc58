/*
 * Marker subtype of IoTInvokingValue with no members, distinguishing parameter values from
 * callbacks.
 */
package rogo.iot.module.platform.invoking;

public interface IoTInvokingParam extends IoTInvokingValue {

}
