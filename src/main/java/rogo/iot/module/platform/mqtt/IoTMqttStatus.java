/*
 * Lists the connection states reported through IoTMqttConnectionCallback, starting from None.
 */
package rogo.iot.module.platform.mqtt;

public enum IoTMqttStatus {
    None,
    Connecting,
    Connected,
    ConnectionLost,
    Reconnecting,
    Failure,
}
