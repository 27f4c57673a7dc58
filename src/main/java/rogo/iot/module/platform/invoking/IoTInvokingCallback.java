/*
 * Callback value type: implementers supply a no-argument, no-result invokeCallback method.
 */
package rogo.iot.module.platform.invoking;

public interface IoTInvokingCallback extends IoTInvokingValue {
	public void invokeCallback();
}
