/*
 * Abstract feature bound to the built-in factory service: subclasses receive factory requests
 * through onFactoryMsgRequest and send replies through the registered callback.
 */
package rogo.iot.module.platform.feature;

public abstract class IoTFeatureFactoryCore extends IoTFeature {

    public IoTFeatureFactoryCore() {
        super(BUILTIN_SERVICE_FACTORY);
    }

    private IoTFeatureFactoryCoreCallback featureFactoryCoreCallback;

    public void setFeatureFactoryCoreCallback(IoTFeatureFactoryCoreCallback featureFactoryCoreCallback) {
        this.featureFactoryCoreCallback = featureFactoryCoreCallback;
    }

    public void sendFactoryMsgResponse(byte[] data) {
        // Set the callback with setFeatureFactoryCoreCallback before sending; until then this
        // field is null and the call throws NullPointerException.
        featureFactoryCoreCallback.onFactoryMsgResponse(data);
    }

    public abstract void onFactoryMsgRequest(byte msgType, byte[] data, byte seq, String requesterId, int flg);

    public interface IoTFeatureFactoryCoreCallback {
        void onFactoryMsgResponse(byte[] data);
    }

}
