/*
 * Multi-room audio feature under id ADDON_AUDIO_MULTIROOM. Subclasses start and stop it, register
 * peers by address and port and drop them by address, push AirPlay, MP3 or Spotify data, and take
 * incoming host data through onReceiver.
 */
package rogo.iot.module.platform.feature;

public abstract class IoTFeatureAudioMultiRoom extends IoTFeature {

    public IoTFeatureAudioMultiRoom() {
        super(ADDON_AUDIO_MULTIROOM);
    }

    public abstract void start();
    public abstract void stop();

    public abstract void registerPeerClient(String address, int port);

    public abstract void unregisterPeerClient(String address);

    public abstract void streamAirPlay(long timestamp, int size);

    public abstract void streamAirPlay(long timestamp, byte[] data);

    public abstract void streamMp3(byte[] mp3_data);

    public abstract void streamSpotify(byte[] opus_data);

    public abstract void onReceiver(String host, int port, byte[] data);
}
