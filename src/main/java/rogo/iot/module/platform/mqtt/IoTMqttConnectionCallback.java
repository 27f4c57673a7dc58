/*
 * Receives each MQTT connection state change as an IoTMqttStatus value.
 */
package rogo.iot.module.platform.mqtt;

public interface IoTMqttConnectionCallback {
    void onMqttStateChange(IoTMqttStatus status);
}
