package rogo.iot.module.platform.invoke;

/**
 * Invoke callback
 */
public interface IoTInvokeCallback extends IoTInvokeValues {

    /**
     * Called when invoked
     */
    void invoke();

}
