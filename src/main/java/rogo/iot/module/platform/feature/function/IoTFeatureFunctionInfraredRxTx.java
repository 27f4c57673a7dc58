/*
 * Abstract function feature, registered under FUNCTION_INFRARED_RXTX, for learning and sending
 * infrared signals. requestLearnRawIr takes a name and a callback, which receives learning
 * messages, the received signal as bytes and ints, or a failure with a code and reason. sendRawIr
 * accepts the data either as a string or as bytes.
 */
package rogo.iot.module.platform.feature.function;

/**
 * Infrared Send And Receive
 */
public abstract class IoTFeatureFunctionInfraredRxTx extends IoTFeatureFunction {

    /**
     * @see IoTFeatureFunction#IoTFeatureFunction(int)
     */
    public IoTFeatureFunctionInfraredRxTx() {
        super(FUNCTION_INFRARED_RXTX);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    public interface ZCaptureRawIrCallback {
        void onRawIrReceived(String paramName, byte[] infared, int[] array);

        void onRawIrLearning(String msg);

        void onFailure(String paramName, int paramInt, String reason);
    }

    public abstract void requestLearnRawIr(String paramName, ZCaptureRawIrCallback callback);

    public abstract void stopLearnRawIr();

    public abstract void sendRawIr(String infraredData);

    public abstract void sendRawIr(byte[] infraredData);
}
