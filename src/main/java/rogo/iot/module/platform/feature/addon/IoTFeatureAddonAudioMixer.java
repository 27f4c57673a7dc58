/*
 * Abstract audio add-on tagged ADDON_AUDIO_MIXER; subclasses implement an argument-free equalizer
 * preset setter, volume up, volume down and mute.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonAudioMixer extends IoTFeatureAddonAudio {

    public abstract void setEqualizerPreset();
    public abstract void volumeUp();
    public abstract void volumeDown();
    public abstract void mute();

    public IoTFeatureAddonAudioMixer() {
        super(ADDON_AUDIO_MIXER);
    }
}
