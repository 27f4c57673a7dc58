/*
 * Add-on that holds a radio network handler and tells one listener when the handler is loaded or
 * unloaded. A listener set after loading is told at once, so it does not miss a handler that is
 * already present.
 */
package rogo.iot.module.platform.feature.addon;

import rogo.iot.module.platform.nwkhandler.IoTRadioNwkHandler;

public abstract class IoTFeatureAddonNwkDeviceHandler extends IoTFeatureAddon {

    public interface FeatureAddonNwkDeviceHandlerLoadCallback {
        void onNwkDeviceLoaded(int featureId, int nwkType, IoTRadioNwkHandler radioNwkHandler);
        void onNwkDeviceUnloaded(int featureId, int nwkType, IoTRadioNwkHandler radioNwkHandler);
    }

    private FeatureAddonNwkDeviceHandlerLoadCallback callback;
    private IoTRadioNwkHandler radioNwkHandler;

    public void setCallback(FeatureAddonNwkDeviceHandlerLoadCallback callback) {
        this.callback = callback;
        if (callback != null && radioNwkHandler != null) {
            callback.onNwkDeviceLoaded(getId(), getRadioNwkType(), radioNwkHandler);
        }
    }

    public IoTFeatureAddonNwkDeviceHandler(int id) {
        super(id);
    }

    public abstract int getRadioNwkType();

    /**
     * A second load replaces the handler and sends no unload notice for the old one.
     */
    protected void setNwkDeviceLoaded(IoTRadioNwkHandler radioNwkHandler) {
        this.radioNwkHandler = radioNwkHandler;
        if (callback != null) {
            callback.onNwkDeviceLoaded(getId(), getRadioNwkType(), radioNwkHandler);
        }
    }

    protected void setNwkDeviceUnloaded() {
        // Unloading twice, or before any load, reports nothing; the field is cleared before the
        // listener runs.
        if (radioNwkHandler != null) {
            IoTRadioNwkHandler h = radioNwkHandler;
            this.radioNwkHandler = null;
            if (callback != null) {
                callback.onNwkDeviceUnloaded(getId(), getRadioNwkType(), h);
            }
        }
    }
}
