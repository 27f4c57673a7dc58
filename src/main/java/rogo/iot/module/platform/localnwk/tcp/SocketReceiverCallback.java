/*
 * Delivers raw bytes received on a socket together with the source IP.
 */
package rogo.iot.module.platform.localnwk.tcp;

public interface SocketReceiverCallback {
    public void onSocketDataReceived(final String ipSrc, final byte[] receiveData);
}
