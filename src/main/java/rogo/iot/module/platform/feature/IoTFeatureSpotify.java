/*
 * Abstract Spotify feature under ADDON_AUDIO_SPOTIFY that also serves as a static access point
 * through getInstance. Subclasses start a session from credentials and a refresh token, from a
 * product id, or through pairing or Connect, and report through service and player callbacks. They
 * search artists, albums and tracks, returning string results or an error code, and control
 * playback with methods that return a boolean result.
 */
package rogo.iot.module.platform.feature;

public abstract class IoTFeatureSpotify extends IoTFeature {

    public interface SpotifySearchCallback {
        void onSuccess(String result);
        void onFailure(int errorCode);
    }

    public interface SpotifyServiceCallback {
        void onSession(boolean success, String username, String accessToken, String refreshToken);
        void onFailure(int errorCode);
    }

    public interface SpotifyPlayerCallback {
        void onPlaying();
        void onPause();
        void onTrackChanged();
    }

    public static SpotifyPlayerCallback spotifyPlayerCallbackDefault;

    /**
     * Each constructor call overwrites this, so getInstance returns the most recently built
     * object; it is null before the first construction and is never cleared in this class.
     */
    private static IoTFeatureSpotify instance;
    public static IoTFeatureSpotify getInstance() {
        return instance;
    }
    public IoTFeatureSpotify() {
        super(ADDON_AUDIO_SPOTIFY);
        instance = this;
    }

    public abstract void setSpotifyServiceCallback(SpotifyServiceCallback serviceCallback);

    public abstract void setSpotifyPlayerCallback(SpotifyPlayerCallback playerCallback);

    public abstract void startSpotify(String deviceName, String username, String password, String refreshToken, SpotifyServiceCallback serviceCallback);
    public abstract void startSpotify(String deviceName, String productId, SpotifyServiceCallback serviceCallback);
    public abstract void startSpotifyPairing(String deviceName, String productId, String scope, SpotifyServiceCallback serviceCallback);
    public abstract void startSpotifyConnect(String deviceName, String productId, SpotifyServiceCallback serviceCallback);
    public abstract void stopSpotify();

    public abstract void resetSpotify();

    public abstract void searchArtist(String artistQuery, SpotifySearchCallback resultCallback);

    public abstract void searchAlbum(String albumQuery, String artistUri, SpotifySearchCallback resultCallback);

    public abstract void searchTrack(String trackQuery, String albumUri, SpotifySearchCallback resultCallback);

    public abstract boolean play(String playListUri, String uri);

    public abstract boolean play();

    public abstract boolean playUri(String uri);

    public abstract boolean isPlaying();

    public abstract boolean pause();

    public abstract boolean nextTrack();

    public abstract boolean previousTrack();

    public abstract String defaultName();

    public abstract boolean isModeSpotifyConnect();

    public abstract boolean isHasCredential();
}
