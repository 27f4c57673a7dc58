package rogo.iot.module.platform.feature.function;

import rogo.iot.module.platform.feature.IoTFeature;

/**
 * Base class of the function features
 */
public abstract class IoTFeatureFunction extends IoTFeature {

    public IoTFeatureFunction(int featureId) {
        super(featureId);
    }

}
