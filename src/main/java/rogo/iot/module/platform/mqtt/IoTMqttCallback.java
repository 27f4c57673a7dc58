/*
 * Listener for MQTT state changes, plus connect and subscribe errors given as strings.
 */
package rogo.iot.module.platform.mqtt;

public interface IoTMqttCallback{
	void onMqttStateChange(IoTMqttStatus status);
	void onConnectError(String error);
	void onSubcribeError(String error);
}
