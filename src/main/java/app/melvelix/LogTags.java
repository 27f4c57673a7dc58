/*
 * Holds two public static string constants, one for the platform and one for MQTT.
 */
package app.melvelix;

public class LogTags {
    public static final String PLATFORM_TAG = "IoTPlatform";
    public static final String MQTT_TAG = "IoTMqtt";
}
