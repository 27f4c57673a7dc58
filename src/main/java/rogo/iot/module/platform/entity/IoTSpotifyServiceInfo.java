/*
 * Carries the Spotify settings of a device as plain mutable fields: a mode, a bit rate, a cache
 * flag and three strings, read and written through getters and setters.
 */
package rogo.iot.module.platform.entity;

public class IoTSpotifyServiceInfo {
    /**
     * These constants are the values meant for mode; setMode stores any int without checking it
     * against them, and a new instance starts at 0, which equals MODE_SPOTIFY_STOP.
     */
    public static final int MODE_SPOTIFY_STOP = 0;
    public static final int MODE_SPOTIFY_CONNECT = 1;
    public static final int MODE_SPOTIFY_SERVICE = 3;
    private int mode;
    private int bitRate;
    private boolean isCache;
    private String spotifyId;
    private String spotifyName;
    private String spotifyConnectName;
    public int getMode() {
        return mode;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
    public int getBitRate() {
        return bitRate;
    }
    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }
    public boolean isCache() {
        return isCache;
    }
    public void setCache(boolean cache) {
        isCache = cache;
    }
    public String getSpotifyId() {
        return spotifyId;
    }
    public void setSpotifyId(String spotifyId) {
        this.spotifyId = spotifyId;
    }
    public String getSpotifyName() {
        return spotifyName;
    }
    public void setSpotifyName(String spotifyName) {
        this.spotifyName = spotifyName;
    }
    public String getSpotifyConnectName() {
        return spotifyConnectName;
    }
    public void setSpotifyConnectName(String spotifyConnectName) {
        this.spotifyConnectName = spotifyConnectName;
    }
}
