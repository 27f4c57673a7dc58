/*
 * Holds one public static string constant, shared as a tag for log output.
 */
package evtania;

public class MqttConstants {
    public static final String LOG_TAG = "IoTMqtt";
}
