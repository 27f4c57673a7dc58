/*
 * Runs a TCP listening socket on a background thread and forwards received data to an
 * IoTTcpServerCallback. startSocket binds a free port, reports it through onStartSuccess and
 * submits each accepted connection as a SocketReceiverTask to a ten-thread pool. Received bytes
 * come back through onSocketDataReceived and go on to onData. stopSocket clears the running flag
 * and closes the socket, which ends the blocked accept.
 */
package rogo.iot.module.platform.localnwk;

import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.localnwk.callback.IoTTcpServerCallback;
import rogo.iot.module.platform.localnwk.tcp.SocketReceiverCallback;
import rogo.iot.module.platform.localnwk.tcp.SocketReceiverTask;

/**
 * Initializes a Socket for listening
 */
public class IoTTcpServerHandler implements SocketReceiverCallback {

    private final String TAG = "ILocalNwkBase";
    private IoTTcpServerCallback localNwkCallback;

    private final Object object = new Object();
    private volatile boolean mRunning = false;
    /**
     * Static, so the check in startSocket also sees a socket opened by any other instance.
     */
    private static ServerSocket socket = null;
    private volatile Runnable runnable;

    public IoTTcpServerHandler(IoTTcpServerCallback localNwkCallback) {
        this.localNwkCallback = localNwkCallback;
    }

    @Override
    public void onSocketDataReceived(String ip, byte[] bytes) {
        localNwkCallback.onData(ip, bytes);
    }

    public void startSocket() {
        synchronized (object) {
            // Starts only when no socket is open and no listener thread is still finishing.
            // Otherwise the call just logs.
            if ((socket == null || socket.isClosed()) && runnable == null) {
                mRunning = true;
                ILogR.D(TAG, "startSocket");
                ExecutorService expServer = Executors.newFixedThreadPool(10);
                runnable = () -> {
                    try {
                        // Port 0 lets the system choose a free port, which is why the bound port
                        // is reported to onStartSuccess.
                        socket = new ServerSocket(0);
                        localNwkCallback.onStartSuccess(socket.getLocalPort());
                        while (mRunning) {
                            expServer.submit(
                                    SocketReceiverTask.getSocketReceiverTask(socket.accept(), IoTTcpServerHandler.this));
                        }
                        socket.close();
                    } catch (Exception e) {
                        // closing the socket is how stopSocket ends a blocked accept: no failure then
                        if (mRunning) {
                            ILogR.E(TAG, "startSocket", e);
                            localNwkCallback.onStartFailure();
                        }
                        mRunning = false;
                    }
                    expServer.shutdown();
                    // Cleared last, so a later startSocket can launch a new listener only after
                    // this one has fully ended.
                    runnable = null;
                };
                new Thread(runnable).start();
            } else {
                ILogR.D(TAG, "already initSocket:1");
            }
        }
    }

    public void stopSocket() {
        synchronized (object) {
            // Cleared before closing, so the resulting accept exception is not reported as a start
            // failure.
            mRunning = false;
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                ILogR.E(TAG, "stopSocket", e);
            }
        }
    }
}
