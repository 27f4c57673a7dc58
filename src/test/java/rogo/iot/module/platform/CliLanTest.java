/*
 * Tests two groups of static entry points. IoTCliHandler answers CLI requests with "{}" and
 * refuses device and app commands until a handler is registered. In the LAN TCP pair, the server
 * reports each sender's data and the client reports, per send, whether delivery succeeded. The LAN
 * test learns the server's port through onStartSuccess, then checks send order, empty connections
 * and restarting the server.
 */
package rogo.iot.module.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rogo.iot.module.platform.TestHost.await;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import rogo.iot.module.platform.localnwk.IoTTcpClientHandler;
import rogo.iot.module.platform.localnwk.IoTTcpServerHandler;
import rogo.iot.module.platform.localnwk.callback.IoTTcpServerCallback;

class CliLanTest {

    @Test
    void cliRouting() {
        // These are the answers given while no CLI handler is set.
        assertFalse(IoTCliHandler.runCliDevice(new byte[]{1}));
        assertFalse(IoTCliHandler.isSupportCliDevice());
        assertFalse(IoTCliHandler.isSupportCliDevice("dev-1"));
        assertFalse(IoTCliHandler.runCliApp(new byte[]{1}));
        assertEquals("{}", IoTCliHandler.handleCliRequest(IoTCliHandler.CLI_TYPE_ROGO, "{\"cmd\":1}"));

        // Constructing the subclass is enough for the static handleCliRequest to route to it, even
        // though the instance is never stored; CLI_TYPE_ALEXA shows up as 1.
        new IoTCliHandler() {
            @Override
            protected String handleCliRequestInternal(int cliType, String cliReq) {
                return cliType + ":" + cliReq;
            }
        };
        assertEquals("1:ping", IoTCliHandler.handleCliRequest(IoTCliHandler.CLI_TYPE_ALEXA, "ping"));
        // The app handler decides what runCliApp returns; the finally block resets it to null so
        // later tests see no app handler.
        IoTCliHandler.setAppCliHandler(data -> data.length == 2);
        try {
            assertTrue(IoTCliHandler.runCliApp(new byte[2]));
            assertFalse(IoTCliHandler.runCliApp(new byte[1]));
        } finally {
            IoTCliHandler.setAppCliHandler(null);
        }
    }

    @Test
    void lanMessagingIsAcknowledged() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        // A one-element array lets the callback write the port from inside the lambda; 0 means the
        // server has not started yet.
        int[] port = {0};
        IoTTcpServerHandler server = new IoTTcpServerHandler(new IoTTcpServerCallback() {
            @Override
            public void onStartSuccess(int listenPort) {
                port[0] = listenPort;
            }

            @Override
            public void onStartFailure() {
                events.add("start failure");
            }

            @Override
            public void onData(String senderIp, byte[] data) {
                events.add(senderIp + " " + new String(data));
            }
        });
        server.startSocket();
        await(() -> port[0] > 0);

        IoTTcpClientHandler client = new IoTTcpClientHandler();
        // The server logs the sender's address with the data, and the client reports true; the two
        // may arrive in either order.
        client.sendToLocal("127.0.0.1", port[0], "hello".getBytes(), ok -> events.add("sent " + ok));
        await(() -> events.size() == 2);
        assertTrue(events.containsAll(Arrays.asList("127.0.0.1 hello", "sent true")));

        int closedPort;
        // Binding port 0 and then closing the socket yields a port with nothing listening, so the
        // send must report false.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        client.sendToLocal("127.0.0.1", closedPort, "lost".getBytes(), ok -> events.add("sent " + ok));
        await(() -> events.size() == 3);
        assertEquals("sent false", events.get(2));
        events.clear();

        // sends made at once go out one after another, in order
        List<Integer> acknowledged = new CopyOnWriteArrayList<>();
        // A failed send adds -1 in place of its index, so any failure breaks the comparison with 0
        // to 11.
        for (int i = 0; i < 12; i++) {
            int index = i;
            client.sendToLocal("127.0.0.1", port[0], ("m" + i).getBytes(), ok -> acknowledged.add(ok ? index : -1));
        }
        await(() -> acknowledged.size() == 12);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), acknowledged);
        await(() -> events.size() == 12);

        // a client that closes without sending delivers nothing
        new Socket("127.0.0.1", port[0]).close();
        // The pause gives the server time to report the empty connection, if it were going to.
        Thread.sleep(500);
        assertEquals(12, events.size());

        // stopping ends the blocked accept, and the server starts again
        int firstPort = port[0];
        server.stopSocket();
        // Clearing the port lets the loop below detect the next onStartSuccess.
        port[0] = 0;
        // startSocket is retried up to 20 times, 100 ms apart, until a start reports a port.
        for (int i = 0; i < 20 && port[0] == 0; i++) {
            server.startSocket();
            Thread.sleep(100);
        }
        assertTrue(port[0] > 0);
        // by now the old accept has ended and its socket is released
        assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", firstPort).close());
        assertFalse(events.contains("start failure"));
    }
}
