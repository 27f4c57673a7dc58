/*
 * Sends byte messages to LAN hosts over TCP, one at a time. sendToLocal either starts a thread for
 * the message or queues it while another send is running. Each QueueSendMsg connects, writes,
 * reads one reply byte and reports success through SuccessStatus when that byte is 1. When it
 * finishes, it returns itself to a recycle list and starts the next queued message on a new
 * thread. Callers and send threads share the queue, the recycle list and the sending flag, and
 * touch them only under the object lock.
 */
package rogo.iot.module.platform.localnwk;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedList;

import rogo.iot.module.platform.callback.SuccessStatus;

/**
 * Local area network communications
 */
public class IoTTcpClientHandler {

    /**
     * Queue of things to send
     */
    private class QueueSendMsg implements Runnable {

        /**
         * The target ip address to which messages are sent
         */
        private String ip;

        /**
         * Socket.port to send to
         */
        private int port;

        /**
         * The Bytes array sent
         */
        private byte[] bytes;

        /**
         * The result of the send
         */
        private SuccessStatus successStatus;

        public QueueSendMsg(String ip, int port, byte[] bytes, SuccessStatus successStatus) {
            this.ip = ip;
            this.port = port;
            this.bytes = bytes;
            this.successStatus = successStatus;
        }

        /**
         * Refills a recycled message with new target data so that getQueueSendMsg can reuse it
         * instead of allocating.
         */
        public void update(String ip, int port, byte[] bytes, SuccessStatus successStatus) {
            this.ip = ip;
            this.port = port;
            this.bytes = bytes;
            this.successStatus = successStatus;
        }

        @Override
        public void run() {
            Socket msgSocket = null;
            OutputStream os = null;
            InputStream targetIs = null;
            try {
                msgSocket = new Socket();
                msgSocket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
                // The reply read waits at most 200 ms. A timeout throws, which lands in the catch
                // and reports false.
                msgSocket.setSoTimeout(200);
                os = msgSocket.getOutputStream();
                os.write(bytes);
                os.flush();
                targetIs = msgSocket.getInputStream();
                // read returns -1 at end of stream, so a host that closes without replying counts
                // as failure. Only a first byte of 1 counts as success.
                boolean result = targetIs.read() == 1;
                os.close();
                targetIs.close();
                msgSocket.close();
                if (successStatus != null) {
                    successStatus.onStatus(result);
                }
            } catch (Exception e) {
                // Closes whatever the try managed to open. Errors while closing are ignored so
                // that the callback below still fires.
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (targetIs != null) {
                        targetIs.close();
                    }
                    if (msgSocket != null) {
                        msgSocket.close();
                    }
                } catch (Exception e1) {

                }
                if (successStatus != null) {
                    successStatus.onStatus(false);
                }
            }
            // the send is done: only the queue and the recycled messages are shared, under the lock
            synchronized (object) {
                // After the lock is released, getQueueSendMsg may hand this object out again. That
                // is why run touches none of its fields after this block.
                recycleQueueSendMsg(this);
                if (queueSendMsgs.size() > 0) {
                    // The next message gets a fresh thread while sending stays true, so queued
                    // messages run in arrival order.
                    QueueSendMsg qsm = queueSendMsgs.removeFirst();
                    new Thread(qsm).start();
                } else {
                    sending = false;
                }
            }
        }
    }

    /**
     * Lock guarding sending, queueSendMsgs and recycleQueues.
     */
    private Object object = new Object();

    /**
     * Milliseconds to wait for a LAN address to accept the connection
     */
    private static final int CONNECT_TIMEOUT = 3000;

    /**
     * A send is running: later messages wait in the queue, in order
     */
    private boolean sending = false;

    private LinkedList<QueueSendMsg> queueSendMsgs = new LinkedList<>();

    /**
     * Finished messages kept for reuse by getQueueSendMsg.
     */
    private LinkedList<QueueSendMsg> recycleQueues = new LinkedList<>();

    /**
     * Send messages to the lan
     */
    public void sendToLocal(String ip, int port, byte[] bytes, SuccessStatus successStatus) {
        synchronized (object) {
            QueueSendMsg qsm = getQueueSendMsg(ip, port, bytes, successStatus);
            // Example: three quick calls start the first message on a thread and queue the other
            // two. Each finished send starts the next one, and the last clears sending.
            if (sending) {
                queueSendMsgs.add(qsm);
            } else {
                sending = true;
                new Thread(qsm).start();
            }
        }
    }

    /**
     * Callers must hold the lock, because this takes from recycleQueues. It reuses a finished
     * message when one is available and otherwise allocates a new one.
     */
    private QueueSendMsg getQueueSendMsg(String ip, int port, byte[] bytes,
                                         SuccessStatus successStatus) {
        if (recycleQueues.size() > 0) {
            QueueSendMsg qsm = recycleQueues.removeFirst();
            qsm.update(ip, port, bytes, successStatus);
            return qsm;
        } else {
            return new QueueSendMsg(ip, port, bytes, successStatus);
        }
    }

    private void recycleQueueSendMsg(QueueSendMsg qsm) {
        recycleQueues.add(qsm);
    }
}
