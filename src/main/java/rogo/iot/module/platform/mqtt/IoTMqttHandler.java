/*
 * Declares the MQTT client contract: callers register state callbacks, connect with host, client
 * id and credentials, subscribe topics each with its own message callback, publish byte payloads,
 * and poll readiness or ask for the connection to be kept alive.
 */
package rogo.iot.module.platform.mqtt;

public interface IoTMqttHandler {
    void registerConnectionCallback(IoTMqttConnectionCallback callback);
    void unregisterConnectionCallback(IoTMqttConnectionCallback callback);
    void connect(String host, String clientId, String username, String password);
    void connect(String host, String clientId, String username, String password, String options);
    void close();
    void disconnect();
    boolean subcribeTopic(String topic, IoTMqttSubcribeCallback callback);
    boolean subcribeTopic(String topic, int qos, IoTMqttSubcribeCallback callback);
    boolean unsubcribeTopic(String topic);
    void unsubcribeAllTopic();

    boolean publishMsg(String topic, byte[] payload, boolean isBackgroundMessage);
    boolean publishMsg(String topic, byte[] payload, int timeout, boolean isBackgroundMessage);

    boolean isReady();
    void checkKeepConnection();
}
