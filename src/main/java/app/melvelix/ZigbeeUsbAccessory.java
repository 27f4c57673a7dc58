/*
 * Describes a USB accessory with one Zigbee radio proxy at 115200 baud using the TELINK_ZIGBEE
 * message type.
 */
package app.melvelix;

import rogo.iot.module.platform.IoTPeripheralManager;
import rogo.iot.module.platform.define.IoTRadioNwkType;
import rogo.iot.module.platform.entity.IoTAccessoryUsbDevice;
import rogo.iot.module.platform.entity.IoTRadioNwkProxy;
import rogo.iot.module.platform.entity.IoTRadioNwkProxyUsb;
import rogo.iot.module.platform.entity.IoTUsbInfo;

public class ZigbeeUsbAccessory extends IoTAccessoryUsbDevice {
    public ZigbeeUsbAccessory(IoTUsbInfo usbInfo) {
        setUsbInfo(usbInfo);
        setProductId("PLRGUBZB010101");
        setType(2);
        IoTRadioNwkProxyUsb radioNwkProxyUsb = new IoTRadioNwkProxyUsb();
        // When ttys are present the OS tty link is used. Without them this class falls back to
        // USB_CDC, whereas the other Zigbee accessories fall back to USB_UART.
        boolean isSerial = usbInfo.getTtys() != null;
        radioNwkProxyUsb.setConnectType(isSerial ? IoTPeripheralManager.ConnectType.OS_TTY : IoTPeripheralManager.ConnectType.USB_CDC);
        radioNwkProxyUsb.setBaudRate(115200);
        radioNwkProxyUsb.setRadioNwkType(IoTRadioNwkType.NWK_ZIGBEE);
        radioNwkProxyUsb.setRadioProxyMsgType(IoTRadioNwkProxy.RadioProxyMsgType.TELINK_ZIGBEE);
        setRadioNwkProxyUsbs(new IoTRadioNwkProxyUsb[]{radioNwkProxyUsb});
    }
}
