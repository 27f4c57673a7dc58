/*
 * Tests the MQTT handlers end to end against two broker processes started once for the class: one
 * plain and one TLS, both on free loopback ports. startBrokers first builds a temporary directory
 * holding two self-signed CAs and a server certificate signed by the first. Handlers are
 * registered through connected so that closeHandlers closes them after each test, and stopBrokers
 * destroys every broker process at the end. Tests poll with TestHost.await and sleep for a fixed
 * time before asserting that nothing more arrived, since only waiting can show that a message was
 * not delivered.
 */
package rogo.iot.module.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rogo.iot.module.platform.TestHost.await;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import rogo.iot.module.platform.mqtt.IoTMqttHandler;
import rogo.iot.module.platform.mqtt.IoTMqttStatus;
import rogo.iot.module.platform.mqtt.IoTMqttSubcribeCallback;

/** Runs the MQTT client against real mosquitto brokers on 127.0.0.1, plain and TLS. */
class MqttTest {
    /**
     * Working directory for certificates, broker configs and logs. It is set in startBrokers
     * before any other static helper uses it.
     */
    static File dir;
    /**
     * Holds every broker process started, including one started inside a test, so that stopBrokers
     * can destroy them all.
     */
    static List<Process> brokers = new ArrayList<>();
    static int plainPort;
    static int tlsPort;
    /**
     * Instance field, so under JUnit's default per-method lifecycle it holds only the current
     * test's handlers.
     */
    final List<IoTMqttHandler> handlers = new ArrayList<>();

    /**
     * Binding port 0 makes the OS pick a free port. The socket is closed before returning so that
     * a broker can bind the same port.
     */
    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Runs the command in dir with stdout and stderr sent to openssl.log, blocks until it ends,
     * and fails the test unless the exit code is 0.
     */
    static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(dir, "openssl.log")).start();
        assertEquals(0, process.waitFor());
    }

    static Process startBroker(int port, String... tls) throws Exception {
        File config = new File(dir, "broker" + port + ".conf");
        List<String> lines = new ArrayList<>(Arrays.asList("user root", "listener " + port + " 127.0.0.1", "allow_anonymous true"));
        lines.addAll(Arrays.asList(tls));
        Files.write(config.toPath(), lines);
        Process process = new ProcessBuilder("mosquitto", "-c", config.getAbsolutePath()).directory(dir)
                .redirectErrorStream(true).redirectOutput(new File(dir, "broker" + port + ".log")).start();
        // Recorded before the wait, so the process is destroyed at teardown even if it never
        // starts listening.
        brokers.add(process);
        // A started process does not mean an open listener, so this tries a TCP connect up to 100
        // times, 100 ms apart (about ten seconds). It returns on the first success.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return process;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("mosquitto did not start on " + port);
    }

    /**
     * Makes a self-signed certificate and an unencrypted 2048-bit RSA key, valid for two days. The
     * argument is used both for the file names and as the common name.
     */
    static void makeCa(String name) throws Exception {
        run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", name + ".key", "-out", name + ".crt",
                "-days", "2", "-subj", "/CN=" + name);
    }

    @BeforeAll
    static void startBrokers() throws Exception {
        dir = Files.createTempDirectory("mqtt").toFile();
        // "ca" signs the server certificate. "other" signs nothing, so it gives
        // tlsTrustsOnlyTheGivenCa a CA that the server chain does not lead to.
        makeCa("ca");
        makeCa("other");
        // Clients connect by IP address, and hostname checks match that address against the
        // subjectAltName IP entry. So ext.cnf is added when signing, not just the CN.
        run("openssl", "req", "-newkey", "rsa:2048", "-nodes", "-keyout", "server.key", "-out", "server.csr", "-subj", "/CN=127.0.0.1");
        Files.write(new File(dir, "ext.cnf").toPath(), Collections.singletonList("subjectAltName=IP:127.0.0.1"));
        run("openssl", "x509", "-req", "-in", "server.csr", "-CA", "ca.crt", "-CAkey", "ca.key", "-CAcreateserial",
                "-out", "server.crt", "-days", "2", "-extfile", "ext.cnf");
        // Each port is picked just before its broker starts, and both brokers run for the whole
        // class.
        plainPort = freePort();
        startBroker(plainPort);
        tlsPort = freePort();
        // These lines turn the listener into TLS. The files are named without a path, and the
        // broker process runs with dir as its working directory.
        startBroker(tlsPort, "cafile ca.crt", "certfile server.crt", "keyfile server.key");
    }

    @AfterAll
    static void stopBrokers() {
        for (Process broker : brokers) {
            broker.destroy();
        }
    }

    @AfterEach
    void closeHandlers() {
        for (IoTMqttHandler handler : handlers) {
            handler.close();
        }
    }

    /**
     * Connects with a client id made unique by System.nanoTime, null for the two middle arguments,
     * and the CA text (null for plain). The id must be unique because a broker drops an existing
     * session when another client connects with the same id. Callers wait for isReady themselves.
     */
    IoTMqttHandler connected(IoTMqttHandler handler, List<IoTMqttStatus> states, String url, String ca) throws Exception {
        handlers.add(handler);
        // The callback is attached before connect so that no status change is missed.
        handler.registerConnectionCallback(states::add);
        handler.connect("client-" + System.nanoTime(), url, null, null, ca);
        return handler;
    }

    /**
     * Writes each message as "topic payload" and each subscribe error as "error topic" into one
     * list. A test can then compare the whole ordered history with one assertEquals.
     */
    static IoTMqttSubcribeCallback into(List<String> received) {
        return new IoTMqttSubcribeCallback() {
            @Override
            public void onMqttMsg(String topic, byte[] message) {
                received.add(topic + " " + new String(message));
            }

            @Override
            public void onSubcribeError(String topic, String error) {
                received.add("error " + topic);
            }
        };
    }

    String plainUrl() {
        return "tcp://127.0.0.1:" + plainPort;
    }

    /**
     * Checks the status history, status replay to a late callback, delivery from another client,
     * and that unsubscribing one topic and then all topics stops delivery.
     */
    @Test
    void connectSubscribePublishUnsubscribe() throws Exception {
        TestHost.get();
        List<IoTMqttStatus> states = new CopyOnWriteArrayList<>();
        IoTMqttHandler service = connected(IoTPlatform.getServiceMqttHandler(), states, plainUrl(), null);
        await(service::isReady);
        // Exactly one Connected status is expected, with no intermediate states.
        assertEquals(Arrays.asList(IoTMqttStatus.Connected), states);
        List<IoTMqttStatus> late = new ArrayList<>();
        // A callback added after connecting is expected to receive the current Connected status at
        // once.
        service.registerConnectionCallback(late::add);
        assertEquals(Arrays.asList(IoTMqttStatus.Connected), late);

        List<String> received = new CopyOnWriteArrayList<>();
        assertTrue(service.subcribeTopic("hub/a", into(received)));
        assertTrue(service.subcribeTopic("hub/b", into(received)));
        IoTMqttHandler other = connected(IoTPlatform.facMqttHandler(), new ArrayList<>(), plainUrl(), null);
        await(other::isReady);
        // The handler's own publish to hub/a is expected not to come back: the final list holds
        // only the two messages sent by other.
        service.publishMsg("hub/a", "self".getBytes(), false);
        other.publishMsg("hub/a", "hello".getBytes(), false);
        other.publishMsg("hub/b", "world".getBytes(), false);
        await(() -> received.size() >= 2);
        // Gives a late self-echo or duplicate time to arrive before the exact list is checked.
        Thread.sleep(500);
        assertEquals(Arrays.asList("hub/a hello", "hub/b world"), received);

        // After this, "gone" on hub/a must not arrive while "still" on hub/b must. Waiting for a
        // third entry makes sure unsubcribeAllTopic runs only after "still" has arrived.
        assertTrue(service.unsubcribeTopic("hub/a"));
        other.publishMsg("hub/a", "gone".getBytes(), false);
        other.publishMsg("hub/b", "still".getBytes(), false);
        await(() -> received.size() >= 3);
        service.unsubcribeAllTopic();
        other.publishMsg("hub/b", "gone".getBytes(), false);
        // One second with nothing new is the evidence that neither "gone" message was delivered.
        Thread.sleep(1000);
        assertEquals(Arrays.asList("hub/a hello", "hub/b world", "hub/b still"), received);
    }

    @Test
    void topicSubscribedBeforeConnectReceivesAndPublishReportsSuccess() throws Exception {
        TestHost.get();
        List<String> received = new CopyOnWriteArrayList<>();
        IoTMqttHandler early = IoTPlatform.facMqttHandler();
        // Subscribing succeeds while disconnected, and the topic is expected to take effect once
        // the connection comes up.
        assertTrue(early.subcribeTopic("hub/early", into(received)));
        connected(early, new ArrayList<>(), plainUrl(), null);
        IoTMqttHandler other = connected(IoTPlatform.facMqttHandler(), new ArrayList<>(), plainUrl(), null);
        await(() -> early.isReady() && other.isReady());
        // Gives the early subscription time to reach the broker before the publish, since isReady
        // alone is not waited on for that.
        Thread.sleep(500);
        assertTrue(other.publishMsg("hub/early", "hi".getBytes(), false));
        await(() -> !received.isEmpty());
        assertEquals(Arrays.asList("hub/early hi"), received);
    }

    @Test
    void offlineQueueSendsBackgroundMessagesOnceConnected() throws Exception {
        TestHost.get();
        List<String> received = new CopyOnWriteArrayList<>();
        IoTMqttHandler receiver = connected(IoTPlatform.facMqttHandler(), new ArrayList<>(), plainUrl(), null);
        await(receiver::isReady);
        receiver.subcribeTopic("hub/queued", into(received));

        IoTMqttHandler sender = IoTPlatform.facMqttHandler();
        // With true the message is kept until the handler connects. With false it is expected to
        // be discarded, so only "kept" reaches the receiver.
        sender.publishMsg("hub/queued", "kept".getBytes(), true);
        sender.publishMsg("hub/queued", "dropped".getBytes(), false);
        Thread.sleep(500);
        connected(sender, new ArrayList<>(), plainUrl(), null);
        await(() -> !received.isEmpty());
        Thread.sleep(500);
        assertEquals(Arrays.asList("hub/queued kept"), received);

        IoTMqttHandler closed = IoTPlatform.facMqttHandler();
        closed.publishMsg("hub/queued", "closed".getBytes(), true);
        Thread.sleep(500);
        // Closing before the first connect is expected to discard the kept "closed" message, so
        // connecting the same handler afterwards delivers nothing new.
        closed.close();
        connected(closed, new ArrayList<>(), plainUrl(), null);
        await(closed::isReady);
        Thread.sleep(1000);
        assertEquals(Arrays.asList("hub/queued kept"), received);
    }

    @Test
    void tlsTrustsOnlyTheGivenCa() throws Exception {
        TestHost.get();
        String url = "ssl://127.0.0.1:" + tlsPort;
        List<IoTMqttStatus> good = new CopyOnWriteArrayList<>();
        // Both handlers connect to the same TLS listener at the same time: one is given the PEM
        // text of the signing CA, the other that of the unrelated CA.
        IoTMqttHandler trusted = connected(IoTPlatform.facMqttHandler(), good, url,
                new String(Files.readAllBytes(new File(dir, "ca.crt").toPath())));
        List<IoTMqttStatus> bad = new CopyOnWriteArrayList<>();
        IoTMqttHandler untrusted = connected(IoTPlatform.facMqttHandler(), bad, url,
                new String(Files.readAllBytes(new File(dir, "other.crt").toPath())));
        await(trusted::isReady);
        assertTrue(trusted.isReady());
        // The untrusted client must report exactly one ConnectionLost and never become ready, so a
        // chain that does not lead to the given CA is refused.
        await(() -> !bad.isEmpty());
        assertEquals(Arrays.asList(IoTMqttStatus.ConnectionLost), bad);
        assertFalse(untrusted.isReady());
    }

    @Test
    void noBrokerEndsInConnectionLostAndKeepConnectionRecovers() throws Exception {
        TestHost.get();
        // Nothing listens on this port yet, so the first connect fails with ConnectionLost.
        int port = freePort();
        List<IoTMqttStatus> states = new CopyOnWriteArrayList<>();
        IoTMqttHandler handler = connected(IoTPlatform.facMqttHandler(), states, "tcp://127.0.0.1:" + port, null);
        await(() -> !states.isEmpty());
        assertEquals(Arrays.asList(IoTMqttStatus.ConnectionLost), states);

        // The broker starts on the same port only afterwards. checkKeepConnection is then called
        // up to 20 times, each call followed by an await of up to 30 seconds, until the handler is
        // ready. The last status must then be Connected.
        startBroker(port);
        for (int i = 0; i < 20 && !handler.isReady(); i++) {
            handler.checkKeepConnection();
            await(handler::isReady);
        }
        assertTrue(handler.isReady());
        assertEquals(IoTMqttStatus.Connected, states.get(states.size() - 1));
    }
}
