/*
 * Feature under id ADDON_AUDIO_AIRPLAY whose subclasses start a named session, supply a default
 * name and stop.
 */
package rogo.iot.module.platform.feature;

public abstract class IoTFeatureAirplay extends IoTFeature {

    public IoTFeatureAirplay() {
        super(ADDON_AUDIO_AIRPLAY);
    }

    public abstract void startAirPlay(String name);
    public abstract String defaultName();
    public abstract void stopAirPlay();
}
