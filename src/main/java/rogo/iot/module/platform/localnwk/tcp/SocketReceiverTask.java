/*
 * Reads one burst of bytes from an accepted TCP connection, answers with a single byte of value 1,
 * closes the connection, and hands the sender's IP and the bytes to a callback. Tasks whose data
 * reached the callback go back into a shared static pool of at most ten, which
 * getSocketReceiverTask drains before it constructs new ones. All pool access synchronizes on the
 * list itself.
 */
package rogo.iot.module.platform.localnwk.tcp;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.LinkedList;

public class SocketReceiverTask implements Runnable{
    // Pool of finished tasks kept for reuse
    private static LinkedList<SocketReceiverTask> socketReceiverTasks = new LinkedList<SocketReceiverTask>();
    private Socket clientSocket;
    private SocketReceiverCallback socketReceiverCallback;
    byte[] receiverData;
    private String ipSrc;

    public SocketReceiverTask(Socket clientSocket, SocketReceiverCallback socketReceiverCallback){
        init(clientSocket, socketReceiverCallback);
    }

    public void init(Socket clientSocket, SocketReceiverCallback socketReceiverCallback) {
        this.clientSocket = clientSocket;
        this.socketReceiverCallback = socketReceiverCallback;
    }

    @Override
    public void run() {
        try {
            // A read stalling past 200 ms throws, and the catch drops the data.
            clientSocket.setSoTimeout(200);
            InputStream socketInput = clientSocket.getInputStream();
            // The remote address string has the form host/ip:port, so the text after the slash,
            // cut at the colon, leaves only the IP.
            ipSrc = clientSocket.getRemoteSocketAddress().toString().split("/")[1];
            ipSrc = ipSrc.split(":")[0];

            // Blocking for the first byte lets available() then count what arrived after it.
            int firstRead = socketInput.read();
            if (firstRead < 0) {
                // the client closed without sending anything
                throw new EOFException();
            }
            byte firstByte = (byte)firstRead;
            int length = socketInput.available();
            // If 9 more bytes are buffered, the array holds 10, with the first byte at index 0.
            receiverData = new byte[length+1];
            receiverData[0] = firstByte;

            socketInput.read(receiverData, 1, length);

            // Acknowledge receipt to the sender
            OutputStream socketOutput = clientSocket.getOutputStream();
            socketOutput.write(1);
            socketOutput.flush();
            socketOutput.close();
            socketInput.close();
            clientSocket.close();

        } catch (Exception e) {
            // A null buffer skips both the callback and pooling.
            receiverData = null;
            try {
                clientSocket.close();
            } catch (Exception e1) {

            }
        }

        if(receiverData!=null) {
            socketReceiverCallback.onSocketDataReceived(ipSrc, receiverData);
            // back into the pool only once its callback has run
            synchronized (socketReceiverTasks) {
                if(socketReceiverTasks.size()<10){
                    socketReceiverTasks.add(this);
                }
            }
        }
    }

    public static SocketReceiverTask getSocketReceiverTask(Socket clientSocket, SocketReceiverCallback socketReceiverCallback){
        synchronized (socketReceiverTasks) {
            if(socketReceiverTasks.size() > 0){
                // Reuses the oldest pooled task, rebinding it to the new socket and callback.
                SocketReceiverTask t = socketReceiverTasks.removeFirst();
                t.init(clientSocket, socketReceiverCallback);
                return t;
            }
        }
        return new SocketReceiverTask(clientSocket, socketReceiverCallback);
    }
}
