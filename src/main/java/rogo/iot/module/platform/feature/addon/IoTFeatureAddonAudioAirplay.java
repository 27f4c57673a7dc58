/*
 * Abstract audio add-on tagged ADDON_AUDIO_AIRPLAY; subclasses implement a named start, a stop and
 * a default name.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonAudioAirplay extends IoTFeatureAddonAudio {
    public abstract void startAirPlay(String name);
    public abstract void stopAirPlay();
    public abstract String defaultName();

    public IoTFeatureAddonAudioAirplay() {
        super(ADDON_AUDIO_AIRPLAY);
    }
}
