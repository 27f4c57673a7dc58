/*
 * Sends byte arrays as single UDP datagrams from a local socket on a system-chosen port to one
 * host resolved at construction; call close when done.
 */
package rogo.iot.module.platform.localnwk.udp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpClient extends Thread {
    private DatagramSocket socket;

    private InetAddress address;


    public UdpClient(String address) {
        try {
            socket = new DatagramSocket();
            this.address = InetAddress.getByName(address);
        } catch (Exception e) {
        }
    }

    public void sendData(byte[] buf){
        try {
            // Port 4445 matches the port UdpServer binds, so these packets reach that listener.
            DatagramPacket packet = new DatagramPacket(buf, buf.length, address, 4445);
            socket.send(packet);

        } catch (Exception e) {
        }
    }

    public void close(){
        socket.close();
    }

}
