/*
 * Extends IoTRadioNwkProxy with USB link details: a connect type from IoTPeripheralManager, a baud
 * rate and a port number. LinuxHostExample prints the connect type and port next to the inherited
 * message and network types.
 */
package rogo.iot.module.platform.entity;

import rogo.iot.module.platform.IoTPeripheralManager;

public class IoTRadioNwkProxyUsb extends IoTRadioNwkProxy {
    private IoTPeripheralManager.ConnectType connectType;
    private int baudRate;
    private int port;

    public IoTPeripheralManager.ConnectType getConnectType() {
        return connectType;
    }

    public void setConnectType(IoTPeripheralManager.ConnectType connectType) {
        this.connectType = connectType;
    }

    public int getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
