/*
 * Abstract audio add-on tagged ADDON_AUDIO_MULTIROOM whose subclasses start and stop the service,
 * add peers by host and port, push byte streams and take coded byte messages from a host.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonAudioMultiRoom extends IoTFeatureAddonAudio {
    public abstract void start();
    public abstract void stop();
    /**
     * Removal takes only the host, so peers are keyed by host and not by host and port.
     */
    public abstract void registerPeerClient(String host, int port);
    public abstract void unregisterPeerClient(String host);

    public abstract void streamAirPlay(long host, byte[] array);
    /**
     * Same long host key as the byte-array overload, but carries an integer error code in place of
     * data.
     */
    public abstract void streamAirPlay(long host, int errorCode);
    public abstract void streamMp3(byte[] array);
    public abstract void streamSpotify(byte[] array);

    public abstract void onReceiver(String host, int code, byte[] array);

    public IoTFeatureAddonAudioMultiRoom() {
        super(ADDON_AUDIO_MULTIROOM);
    }
}
