/*
 * Connects the platform's MQTT interface to a Paho MQTT v5 async client. connect stores the
 * options, and connectInternal builds a fresh client on a background thread. Paho callbacks and a
 * 5-second timeout drive status changes through updateStatus, which notifies the connection
 * callbacks, and entering Connected replays every stored subscription and flushes queued messages.
 * Subscriptions and retained publishes made while offline are kept in maps for that replay.
 * checkKeepConnection and publishMsg reconnect on demand, because Paho's automatic reconnect is
 * turned off.
 */
package evtania;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.SocketFactory;

import org.eclipse.paho.mqttv5.client.IMqttMessageListener;
import org.eclipse.paho.mqttv5.client.IMqttToken;
import org.eclipse.paho.mqttv5.client.MqttAsyncClient;
import org.eclipse.paho.mqttv5.client.MqttCallback;
import org.eclipse.paho.mqttv5.client.MqttConnectionOptions;
import org.eclipse.paho.mqttv5.client.MqttDisconnectResponse;
import org.eclipse.paho.mqttv5.client.persist.MemoryPersistence;
import org.eclipse.paho.mqttv5.common.MqttException;
import org.eclipse.paho.mqttv5.common.MqttMessage;
import org.eclipse.paho.mqttv5.common.MqttSubscription;
import org.eclipse.paho.mqttv5.common.packet.MqttProperties;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.IoTPlatform;
import rogo.iot.module.platform.IoTRunnableHandler;
import rogo.iot.module.platform.mqtt.IoTMqttConnectionCallback;
import rogo.iot.module.platform.mqtt.IoTMqttHandler;
import rogo.iot.module.platform.mqtt.IoTMqttStatus;
import rogo.iot.module.platform.mqtt.IoTMqttSubcribeCallback;

public class MqttHandlerImpl implements IoTMqttHandler {
    private final String TAG = "IoTMqtt";


    @Override
    public void registerConnectionCallback(IoTMqttConnectionCallback callback) {
        if (callback == null)
            return;
        // Keyed by hashCode, so registering the same callback twice keeps one entry, and two
        // callbacks with equal hash codes replace each other.
        this.connectionCallbacks.put(callback.hashCode(), callback);
        // A callback registered after the first connect attempt gets the current status
        // immediately.
        if (status != IoTMqttStatus.None) {
            callback.onMqttStateChange(status);
        }
    }

    @Override
    public void unregisterConnectionCallback(IoTMqttConnectionCallback callback) {
        if (callback == null)
            return;
        this.connectionCallbacks.remove(callback.hashCode());
    }


    @Override
    public synchronized void connect(String clientId, String mqttUrl, String userName, String password) {
        connect(clientId, mqttUrl, userName, password, null);
    }

    @Override
    public synchronized void connect(String clientId, String mqttUrl, String userName, String password, String cert) {
        MqttConnectionOptions options = new MqttConnectionOptions();
        // Reconnection is driven by checkKeepConnection and publishMsg instead.
        options.setAutomaticReconnect(false);
        // With clean start off, the broker may resume an earlier session for the same client id.
        options.setCleanStart(false);
        // Paho 1.2.5 fails to unsubscribe (ConcurrentModificationException) once several auto-assigned ids exist
        options.setUseSubscriptionIdentifiers(false);

        if (userName != null) {
            options.setUserName(userName);
            // A password is applied only together with a user name.
            if (password != null) {
                options.setPassword(password.getBytes());
            }
        }

        if (cert != null) {
            // If the certificate cannot be loaded, the error is printed and the connection
            // continues without the custom socket factory.
            try {
                MqttSslSocketFactory.CertificateStore certificateStore = new MqttSslSocketFactory.CertificateStore();
                certificateStore.load(new ByteArrayInputStream(cert.getBytes()));
                SocketFactory factory = new MqttSslSocketFactory(certificateStore);
                options.setSocketFactory(factory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Kept so that connectInternal can rebuild the client later without the caller's
        // arguments.
        this.clientId = clientId;
        this.serverUri = mqttUrl;
        this.connectionOptions = options;

        connectInternal();
    }

    /**
     * Sets Connecting before starting the thread, so publishMsg sees a connect in progress at
     * once. The thread replaces any old client and starts an asynchronous connect; the result
     * arrives in mqttCallback.connectComplete or disconnected. If the client cannot be built or
     * started, the status becomes Failure and the client is cleared for the next attempt.
     */
    private void connectInternal() {
        status = IoTMqttStatus.Connecting;
        new Thread(() -> {
            try {
                if (client != null) {
                    // close(true) forces the previous client shut before it is replaced.
                    client.close(true);
                }
                client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
                client.setCallback(mqttCallback);
                status = IoTMqttStatus.Connecting;
                client.connect(connectionOptions);
                // Report the connection as lost if it is not up within 5 seconds
                runnableHandler.postDelayed(connectTimeoutTask, 5000);
            } catch (Exception e) {
                updateStatus(IoTMqttStatus.Failure);
                client = null;
                ILogR.E(MqttConstants.LOG_TAG, "connectInternal", e);
            }
        }).start();
    }

    /**
     * Connection-level events only; subscribed messages reach each topic's SubscriptionListener
     * instead.
     */
    private final MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void disconnected(MqttDisconnectResponse response) {
            ILogR.E(TAG, "disconnected", response.getException());
            // Moves to ConnectionLost, which in updateStatus tries to disconnect the client if it
            // still reports connected.
            updateStatus(IoTMqttStatus.ConnectionLost);
        }

        @Override
        public void mqttErrorOccurred(MqttException exception) {
            ILogR.E(MqttConstants.LOG_TAG, "mqttErrorOccurred", exception);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            ILogR.D(TAG, "messageArrived in MqttCallback", topic, receivedCount);
        }

        @Override
        public void deliveryComplete(IMqttToken token) {
            deliveredCount++;
            ILogR.D(MqttConstants.LOG_TAG, "deliveryComplete:", deliveredCount);
        }

        @Override
        public void connectComplete(boolean reconnectOption, String serverURI) {
            ILogR.D(MqttConstants.LOG_TAG, "connectComplete", "reconnectOption", reconnectOption);
            // A successful connect clears the failure count used by checkKeepConnection.
            reconnectCount = 0;
            updateStatus(IoTMqttStatus.Connected);
        }

        @Override
        public void authPacketArrived(int reasonCode, MqttProperties properties) {
            ILogR.D(MqttConstants.LOG_TAG, "authPacketArrived", "reasonCode", reasonCode);
        }
    };

    /**
     * Node of a singly linked FIFO queue; enqueue recurses to the tail, so each append walks the
     * whole queue.
     */
    private class MessageNode {
        String topic;
        MqttMessage message;
        MessageNode next;

        public MessageNode(String topic, MqttMessage message) {
            this.topic = topic;
            this.message = message;
        }

        public void enqueue(String topic, MqttMessage message) {
            if (this.next == null) {
                this.next = new MessageNode(topic, message);
            } else {
                this.next.enqueue(topic, message);
            }
        }
    }

    /**
     * Delivers one subscription's messages to its callback one at a time: while a delivery runs,
     * idle is false and new messages are queued. Example: B arrives while A's callback runs, so B
     * is queued; after A, drainQueue delivers B, then finds the queue empty and sets idle back to
     * true.
     */
    private class SubscriptionListener implements IMqttMessageListener {
        MessageNode queueHead;
        int qos;
        IoTMqttSubcribeCallback callback;
        boolean idle = true;

        public SubscriptionListener(int qos, IoTMqttSubcribeCallback callback) {
            this.qos = qos;
            this.callback = callback;
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            if (idle) {
                idle = false;
                deliver(topic, message);
            } else {
                ILogR.D(TAG, receivedCount, "messageArrived:But is busy so need put into queues", topic);
                if (this.queueHead == null) {
                    this.queueHead = new MessageNode(topic, message);
                } else {
                    this.queueHead.enqueue(topic, message);
                }
                // Checked again after queueing, in case the running delivery finished between the
                // first check and the enqueue.
                if (idle) {
                    idle = false;
                    drainQueue();
                }
            }
        }

        private void deliver(String topic, MqttMessage message) {
            receivedCount++;
            ILogR.D(MqttConstants.LOG_TAG, receivedCount, "messageArrived", topic);
            callback.onMqttMsg(topic, message.getPayload());
            // Each delivery hands over to drainQueue, so the queue is emptied in arrival order
            // before the listener goes idle.
            drainQueue();
        }

        private void drainQueue() {
            if (this.queueHead != null) {
                idle = false;
                final MessageNode node = this.queueHead;
                this.queueHead = node.next;
                deliver(node.topic, node.message);
            } else {
                idle = true;
            }
        }
    }

    /**
     * Topic to listener; also the list replayed on the broker after each connect. Subscribing to a
     * topic again replaces its listener.
     */
    private HashMap<String, SubscriptionListener> subscribers = new HashMap<>();

    private void updateStatus(IoTMqttStatus status) {
        ILogR.D(TAG, "RogoMqttStatus:" + status);
        Collection<IoTMqttConnectionCallback> callbacks = connectionCallbacks.values();
        // Callbacks run before the field is updated, so isReady inside a callback still reports
        // the previous status.
        for (IoTMqttConnectionCallback callback : callbacks) {
            callback.onMqttStateChange(status);
        }
        this.status = status;
        switch (status) {
            case ConnectionLost:
            case Failure:
                // On failure the client is disconnected if still connected; if that throws, the
                // client is dropped so checkKeepConnection builds a new one.
                if (client != null) {
                    try {
                        if (client.isConnected())
                            client.disconnect();
                    } catch (Exception e) {
                        client = null;
                        ILogR.E(MqttConstants.LOG_TAG, "FailureConnectionLost:", e);
                    }
                }
                break;
            case Connected:
                // Subscribe on the broker the topics stored while offline or on a former client
                synchronized (this) {
                    // Iterates a copy because subcribeTopic writes each entry back into
                    // subscribers.
                    for (Map.Entry<String, SubscriptionListener> entry : new ArrayList<>(subscribers.entrySet())) {
                        subcribeTopic(entry.getKey(), entry.getValue().qos, entry.getValue().callback);
                    }
                }
                // Flush messages queued while offline
                if (pendingMessages.size() > 0) {
                    try {
                        for (Map.Entry<String, byte[]> entry : pendingMessages.entrySet()) {
                            // Sent at QoS 0 and not retained; an exception ends the loop, and the
                            // map is cleared either way.
                            client.publish(entry.getKey(), entry.getValue(), 0, false);
                        }
                    } catch (Exception e) {
                    }
                    pendingMessages.clear();
                }
                break;
        }
    }

    @Override
    public synchronized void close() {
        try {
            ILogR.D(MqttConstants.LOG_TAG, "close:");
            this.status = IoTMqttStatus.ConnectionLost;
            if (client != null) {
                if (client != null) {
                    client.disconnect();
                    client.close();
                    client = null;
                }
            }
            subscribers.clear();
            pendingMessages.clear();
        } catch (Exception e) {
            ILogR.E(MqttConstants.LOG_TAG, "disconnect error: ", e);
        }
    }

    @Override
    public void disconnect() {
        try {
            ILogR.D(MqttConstants.LOG_TAG, "disconnect:");
            this.status = IoTMqttStatus.ConnectionLost;
            if (client != null) {
                if (client != null) {
                    client.disconnect();
                    client = null;
                }
            }
        } catch (Exception e) {
            ILogR.E(MqttConstants.LOG_TAG, "disconnect error: ", e);
        }
    }

    @Override
    public synchronized boolean subcribeTopic(String topic, IoTMqttSubcribeCallback callback) {
        return subcribeTopic(topic, 0, callback);
    }

    @Override
    public synchronized boolean subcribeTopic(String topic, int qos, IoTMqttSubcribeCallback callback) {
        try {
            ILogR.D(MqttConstants.LOG_TAG, "subcribe:", topic);
            SubscriptionListener listener = new SubscriptionListener(qos, callback);
            subscribers.put(topic, listener);
            if (client != null && client.isConnected()) {
                MqttSubscription[] subscriptions = new MqttSubscription[1];
                MqttSubscription subscription = new MqttSubscription(topic, qos);
                // In MQTT v5, no-local stops the broker from echoing this client's own publishes
                // back on the topic.
                subscription.setNoLocal(true);
                subscriptions[0] = subscription;
                MqttProperties props = new MqttProperties();
                // A fixed identifier of 0, matching the connect option that turns off Paho's own
                // subscription identifiers.
                props.setSubscriptionIdentifiers(Arrays.asList(0));
                client.subscribe(subscriptions, null, null, listener, props);
            }
            return true;
        } catch (Exception e) {
            ILogR.D(MqttConstants.LOG_TAG, "subcribe:error", e.getMessage());
            subscribers.remove(topic);
            callback.onSubcribeError(topic, e.getMessage());
            return false;
        }
    }

    @Override
    public synchronized boolean unsubcribeTopic(String topic) {
        try {
            ILogR.D(MqttConstants.LOG_TAG, "unsubcribe:");
            // Removed locally first, so the topic is not replayed even if the broker call then
            // throws and false is returned.
            subscribers.remove(topic);
            if (client != null && client.isConnected()) {
                client.unsubscribe(topic);
            }
            return true;
        } catch (Exception e) {
            ILogR.E(MqttConstants.LOG_TAG, "unsubcribe error: ", e);
        }
        return false;
    }

    @Override
    public synchronized void unsubcribeAllTopic() {
        ILogR.D(MqttConstants.LOG_TAG, "unsubcribeAllTopic");
        try {
            if (client != null && client.isConnected()) {
                Set<String> topics = subscribers.keySet();
                for (String topic : topics) {
                    client.unsubscribe(topic);
                }
            }
        } catch (Exception e) {
            ILogR.E(MqttConstants.LOG_TAG, "unsubcribeAllTopic error: ", e);
        }
        // Cleared even when the broker calls fail or the client is offline.
        subscribers.clear();
    }

    /**
     * None until the first connect attempt; registerConnectionCallback skips its immediate report
     * while it is None.
     */
    private IoTMqttStatus status = IoTMqttStatus.None;
    private MqttAsyncClient client = null;
    private String clientId;
    private String serverUri;
    private MqttConnectionOptions connectionOptions;
    private int receivedCount;
    private int deliveredCount;
    /**
     * Counts checkKeepConnection reconnect attempts since the last successful connect.
     */
    private int reconnectCount;
    /**
     * Latest retained payload per topic while offline; a newer message for the same topic
     * overwrites the older one.
     */
    private HashMap<String, byte[]> pendingMessages = new HashMap<>();
    /**
     * Concurrent because updateStatus iterates it from Paho, handler and connect threads while
     * callers register or unregister.
     */
    private Map<Integer, IoTMqttConnectionCallback> connectionCallbacks = new ConcurrentHashMap<>();
    private final IoTRunnableHandler runnableHandler;

    public MqttHandlerImpl() {
        this.runnableHandler = IoTPlatform.facRunnableHandler();
    }

    /**
     * Posted 5000 ms after each connect attempt; it reports ConnectionLost unless the status has
     * reached Connected by then.
     */
    private Runnable connectTimeoutTask = () -> {
        if (status != IoTMqttStatus.Connected) {
            updateStatus(IoTMqttStatus.ConnectionLost);
        }
    };

    @Override
    public void checkKeepConnection() {
        try {
            ILogR.D(MqttConstants.LOG_TAG, "checkKeepConnection");
            if (client == null) {
                ILogR.D(MqttConstants.LOG_TAG, "check mqtt status is null -> connect");
                connectInternal();
            } else {
                if (IoTMqttStatus.Connected != status) {
                    ILogR.D(MqttConstants.LOG_TAG, "check mqtt status is != Connected");
                    if (client.isConnected()) {
                        ILogR.D(MqttConstants.LOG_TAG, "check but is connected");
                        status = IoTMqttStatus.Connected;
                    } else {
                        ILogR.D(MqttConstants.LOG_TAG, "check mqtt status is disconnected -> reconnect with count reconnect", reconnectCount);
                        reconnectCount++;
                        // After repeated failed reconnects, recreate the client from scratch
                        if (reconnectCount > 2) {
                            reconnectCount = 0;
                            connectInternal();
                        } else {
                            client.reconnect();
                        }
                    }
                }
            }
        } catch (Exception e) {
            ILogR.D(MqttConstants.LOG_TAG, "checkKeepConnection", e);
        }
    }

    @Override
    public boolean publishMsg(String topic, byte[] msg, boolean retained) {
        return publishMsg(topic, msg, 0, retained);
    }

    @Override
    public boolean publishMsg(String topic, byte[] msg, int qos, boolean retained) {
        // Returns true only when the message was handed to a connected client; a message queued
        // offline still returns false.
        try {
            ILogR.D(MqttConstants.LOG_TAG, "publishMsg:");
            if (topic != null && msg != null) {
                if (client != null && client.isConnected()) {
                    client.publish(topic, msg, qos, false);
                    return true;
                } else {
                    if (retained) {
                        this.pendingMessages.put(topic, msg);
                    }
                    synchronized (this) {
                        // one connect at a time: a connect in progress is not replaced
                        if (status != IoTMqttStatus.Connecting) {
                            connectInternal();
                        }
                    }
                }
            }
        } catch (Exception e) {
            ILogR.E(MqttConstants.LOG_TAG, "publishMsg error: ", e);
        }
        return false;
    }

    @Override
    public boolean isReady() {
        // True only after connectComplete or a status correction in checkKeepConnection, and false
        // again once a loss, failure, close or disconnect is recorded.
        return status == IoTMqttStatus.Connected;
    }

}
