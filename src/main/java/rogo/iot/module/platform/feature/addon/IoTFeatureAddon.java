/*
 * Base for platform add-on features. Install, uninstall and restart go to an add-on management
 * object, which is captured when the platform sets the feature's management. State updates are
 * pushed through the callback stored when the registered "feature_state_callback" method runs.
 */
package rogo.iot.module.platform.feature.addon;

import rogo.iot.module.platform.callback.ProgressInstallingCallback;
import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.feature.IoTFeature;

public abstract class IoTFeatureAddon extends IoTFeature {

    public interface FeatureAddonMgmt extends FeatureBaseMgmt {
        void install(ProgressInstallingCallback callback);
        void uninstall(ProgressInstallingCallback callback);
        void restart(SuccessStatus callback);
    }

    /**
     * Set only by executing the registered feature_state_callback method, so notifyStateUpdate
     * needs that call to have happened first.
     */
    FeatureMethodCallback mFeatureAddonCallback;
    FeatureAddonMgmt featureAddonMgmt;

    protected void notifyStateUpdate(FeatureState featureState) {
        mFeatureAddonCallback.onResponse(getId(), "feature_state_callback", featureState, null, 0, true);
    }

    public IoTFeatureAddon(int id) {
        super(id);

        registerMethod("feature_state_callback", new FeatureMethodSet() {
            @Override
            public void execute(FeatureMethodCallback callback, String params, int serialId) {
                mFeatureAddonCallback = callback;
            }
        });
    }

    @Override
    protected void setFeatureMgmt(FeatureBaseMgmt featureMgmt) {
        // Only an add-on management is kept here; the base class still receives any management.
        if (featureMgmt instanceof FeatureAddonMgmt) {
            featureAddonMgmt = (FeatureAddonMgmt) featureMgmt;
        }
        super.setFeatureMgmt(featureMgmt);
    }

    public void install(ProgressInstallingCallback callback) {
        if (featureAddonMgmt != null) {
            featureAddonMgmt.install(callback);
        }
        else {
            // Without add-on management, each operation fails at once: code -1 here, false for
            // restart.
            callback.onFailure(-1, "error");
        }
    }

    public void uninstall(ProgressInstallingCallback callback) {
        if (featureAddonMgmt != null) {
            featureAddonMgmt.uninstall(callback);
        }
        else {
            callback.onFailure(-1, "error");
        }
    }

    public void restart(SuccessStatus callback) {
        if (featureAddonMgmt != null) {
            featureAddonMgmt.restart(callback);
        }
        else {
            callback.onStatus(false);
        }
    }
}
