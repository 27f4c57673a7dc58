/*
 * Delivers a subscribed topic's raw message bytes, or its subscription error.
 */
package rogo.iot.module.platform.mqtt;

public interface IoTMqttSubcribeCallback {
    void onMqttMsg(String topic, byte[] message);
    void onSubcribeError(String topic, String error);
}
