/*
 * Partner feature whose id is chosen by the subclass. Outgoing mesh-key tests and message
 * responses are forwarded to a callback supplied from outside, while incoming partner requests
 * arrive through the abstract onPartnerMsgRequest, carrying flag, type, product id and hop count.
 */
package rogo.iot.module.platform.feature;

import rogo.iot.module.platform.callback.SuccessStatus;

public abstract class IoTFeaturePartnerCore extends IoTFeature {

    public IoTFeaturePartnerCore(int id) {
        super(id);
    }

    public interface IoTFeaturePartnerCoreCallback {
        void startTestMeshKey(final String partnerProductId, final String[] meshName, final String[] meshKey, SuccessStatus successStatus);
        void sendPartnerMsgResponse(String productId, byte[] data);
    }

    /**
     * Set only through setPartnerCoreCallback; until then both forwarding methods below throw
     * NullPointerException, since they call it without a null check.
     */
    private IoTFeaturePartnerCoreCallback partnerCoreCallback;

    /**
     * Replaces any earlier callback, so later forwarded calls go only to the newest one.
     */
    public void setPartnerCoreCallback(IoTFeaturePartnerCoreCallback partnerCoreCallback) {
        this.partnerCoreCallback = partnerCoreCallback;
    }

    public void startTestMeshKey(final String partnerProductId, final String[] meshName, final String[] meshKey, final SuccessStatus successStatus) {
        partnerCoreCallback.startTestMeshKey(partnerProductId, meshName, meshKey, successStatus);
    }
    public void sendPartnerMsgResponse(String productId, byte[] data) {
        partnerCoreCallback.sendPartnerMsgResponse(productId, data);
    }

    public abstract void onPartnerMsgRequest(final byte partnerFlag, byte[] data, byte msgType, String productId, int hopCount);
}
