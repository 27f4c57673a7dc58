/*
 * Abstract built-in feature for the command-line service. Its constructor fixes the feature id to
 * BUILTIN_SERVICE_CLI, and getFeatureState returns null rather than a state object.
 */
package rogo.iot.module.platform.feature.builtin;

import rogo.iot.module.platform.feature.IoTFeature;

/**
 * Command line service
 */
public abstract class IoTFeatureBuiltinServiceCLI extends IoTFeatureBuiltin {

    /**
     * @see IoTFeatureBuiltin#IoTFeatureBuiltin(int)
     */
    public IoTFeatureBuiltinServiceCLI() {
        super(BUILTIN_SERVICE_CLI);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public IoTFeature.FeatureState getFeatureState() {
        return null;
    }
}
