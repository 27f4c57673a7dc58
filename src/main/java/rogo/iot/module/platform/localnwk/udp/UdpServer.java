/*
 * Receives UDP datagrams on port 4445 in a loop on its own thread.
 */
package rogo.iot.module.platform.localnwk.udp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UdpServer extends Thread {
    private DatagramSocket socket;
    private boolean running;
    private byte[] buf = new byte[1200];

    public void run() {
        try {
            socket = new DatagramSocket(4445);
            // Every receive reuses this 1200-byte buffer, and longer datagrams are truncated.
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            running = true;

            while (running) {
                socket.receive(packet);
            }
            socket.close();
        } catch (Exception e) {
        }
    }

}
