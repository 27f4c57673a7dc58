/*
 * Reports a TCP server's start result, with its port on success, and received bytes per sender.
 */
package rogo.iot.module.platform.localnwk.callback;

public interface IoTTcpServerCallback {
    public void onStartSuccess(int port);
    public void onStartFailure();
    public void onData(String senderIp, byte[] data);
}
