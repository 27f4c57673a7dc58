/*
 * Abstract add-on base whose constructor passes ADDON_STATISTIC to its parent.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonStatistic extends IoTFeatureAddon {
    public IoTFeatureAddonStatistic() {
        super(ADDON_STATISTIC);
    }
}
