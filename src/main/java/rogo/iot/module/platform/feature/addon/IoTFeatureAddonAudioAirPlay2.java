/*
 * Abstract audio add-on tagged ADDON_AUDIO_AIRPLAY2 by its constructor; subclasses supply a named
 * audio start, a named video start with width, height and frame rate, and one stop.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonAudioAirPlay2 extends IoTFeatureAddonAudio {
    public abstract void startAirPlayAudio(String name);
    public abstract void startAirPlayVideo(String name, int videoWidth, int videoHeight, int fps);
    public abstract void stopAirPlay();

    public IoTFeatureAddonAudioAirPlay2() {
        super(ADDON_AUDIO_AIRPLAY2);
    }
}
