/*
 * AirPlay 2 feature under id ADDON_AUDIO_AIRPLAY2; subclasses start named audio or video sessions
 * and stop them.
 */
package rogo.iot.module.platform.feature;

public abstract class IoTFeatureAirPlay2 extends IoTFeature {

    public IoTFeatureAirPlay2() {
        super(ADDON_AUDIO_AIRPLAY2);
    }

    public abstract void startAirPlayAudio(String name);
    public abstract void startAirPlayVideo(String name, int port, int videoWidth, int videoHeight);
    public abstract void stopAirPlay();
}
