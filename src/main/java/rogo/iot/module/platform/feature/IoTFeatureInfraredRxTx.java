/*
 * Infrared learn-and-send feature under FUNCTION_INFRARED_RXTX. A learn request takes a callback
 * that reports learning, received data in byte and int form, or failure with a code and message,
 * and raw IR is sent as bytes or as an encoded string.
 */
package rogo.iot.module.platform.feature;

public abstract class IoTFeatureInfraredRxTx extends IoTFeature {

    public IoTFeatureInfraredRxTx() {
        super(FUNCTION_INFRARED_RXTX);
    }

    public interface ZCaptureRawIrCallback {

        void onFailure(String productId, int initCode, String errorMsg);

        void onRawIrLearning(String productId);

        void onRawIrReceived(String productId, byte[] rawIrEncoded, int[] rawIrData);
    }

    public abstract void requestLearnRawIr(String productId, ZCaptureRawIrCallback callback);

    public abstract void stopLearnRawIr();

    public abstract void sendRawIr(byte[] irRawData);

    public abstract void sendRawIr(String base64EncodedIrData);
}
