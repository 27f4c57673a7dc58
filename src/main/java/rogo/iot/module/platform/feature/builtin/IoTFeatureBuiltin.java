package rogo.iot.module.platform.feature.builtin;

import rogo.iot.module.platform.feature.IoTFeature;

/**
 * Base class of the built-in features
 */
public abstract class IoTFeatureBuiltin extends IoTFeature {

    /**
     * @see IoTFeature#IoTFeature(int)
     */
    public IoTFeatureBuiltin(int featureId) {
        super(featureId);
    }

}
