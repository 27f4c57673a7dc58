/*
 * Abstract audio add-on tagged ADDON_AUDIO_SPOTIFY that declares session start, stop and reset,
 * playback control, state queries and search. Each constructor call stores the new object in a
 * static field that getInstance returns, so the most recently built subclass object is the one
 * reachable statically. Session start methods take a service callback that gets session details or
 * an integer failure code. Search methods take a search callback that gets a JSON string or a
 * code. Player state changes go to a separately set player callback.
 */
package rogo.iot.module.platform.feature.addon;

public abstract class IoTFeatureAddonAudioSpotify extends IoTFeatureAddonAudio {
    public interface SpotifyServiceCallback {
        void onSession(boolean enableFeatureControl, String sessionUser, String sessionToken, String sessionName);
        void onFailure(int code);
    }

    public interface SpotifySearchCallback {
        void onSuccess(String json);
        void onFailure(int code);
    }

    public interface SpotifyPlayerCallback {
        void onPlaying();
        void onPause();
        void onTrackChanged();
    }

    /**
     * Public mutable static with no assignment in this class; it stays null until other code sets
     * it.
     */
    public static SpotifyPlayerCallback spotifyPlayerCallbackDefault;

    public abstract void startSpotify(String user, String password, SpotifyServiceCallback callback);
    public abstract void startSpotify(String user, String password, String token, String name, SpotifyServiceCallback callback);
    public abstract void startSpotifyPairing(String name, String user, String password, SpotifyServiceCallback callback);
    public abstract void startSpotifyConnect(String name, String blobPath, SpotifyServiceCallback callback);
    public abstract void stopSpotify();
    public abstract void resetSpotify();

    public abstract void setSpotifyPlayerCallback(SpotifyPlayerCallback callback);
    public abstract void setSpotifyServiceCallback(SpotifyServiceCallback callback);

    public abstract boolean play();



    /**
     * Holds the last constructed instance; this class never clears it.
     */
    static private IoTFeatureAddonAudioSpotify instance;

    public IoTFeatureAddonAudioSpotify() {
        super(ADDON_AUDIO_SPOTIFY);
        // Overwrites any earlier instance, so after two subclass objects are built getInstance
        // returns the second.
        instance = this;
    }

    /**
     * Returns null if no subclass object has been constructed yet.
     */
    public static IoTFeatureAddonAudioSpotify getInstance() {
        return instance;
    }

    public abstract boolean play(String uri, String context);

    public abstract boolean playUri(String context);
    public abstract boolean pause();
    public abstract boolean nextTrack();
    public abstract boolean previousTrack();

    public abstract boolean isPlaying();
    public abstract boolean isModeSpotifyConnect();
    public abstract boolean isHasCredential();

    public abstract void searchArtist(String value, SpotifySearchCallback callback);
    public abstract void searchTrack(String track, String artist, SpotifySearchCallback callback);
    public abstract void searchAlbum(String album, String artist, SpotifySearchCallback callback);

    public abstract String defaultName();
}
