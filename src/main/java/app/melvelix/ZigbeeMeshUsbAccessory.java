/*
 * Describes a USB accessory with one proxy that carries the Zigbee network using the
 * TELINK_ZIGBEE_MESH message type at 115200 baud.
 */
package app.melvelix;

import rogo.iot.module.platform.IoTPeripheralManager;
import rogo.iot.module.platform.define.IoTRadioNwkType;
import rogo.iot.module.platform.entity.IoTAccessoryUsbDevice;
import rogo.iot.module.platform.entity.IoTRadioNwkProxy;
import rogo.iot.module.platform.entity.IoTRadioNwkProxyUsb;
import rogo.iot.module.platform.entity.IoTUsbInfo;

public class ZigbeeMeshUsbAccessory extends IoTAccessoryUsbDevice {
    public ZigbeeMeshUsbAccessory(IoTUsbInfo usbInfo) {
        setUsbInfo(usbInfo);
        setProductId("RGUBZBBM010101");
        setType(2);
        // A non-null ttys value selects the OS tty link; otherwise USB_UART is used.
        boolean useUsbSerial = usbInfo.getTtys() != null;
        IoTRadioNwkProxyUsb radioNwkProxyUsb = new IoTRadioNwkProxyUsb();
        radioNwkProxyUsb.setConnectType(useUsbSerial ? IoTPeripheralManager.ConnectType.OS_TTY : IoTPeripheralManager.ConnectType.USB_UART);
        radioNwkProxyUsb.setBaudRate(115200);
        // No port is set here, unlike the dual accessory, where each proxy gets port 0 or 1.
        radioNwkProxyUsb.setRadioNwkType(IoTRadioNwkType.NWK_ZIGBEE);
        radioNwkProxyUsb.setRadioProxyMsgType(IoTRadioNwkProxy.RadioProxyMsgType.TELINK_ZIGBEE_MESH);
        setRadioNwkProxyUsbs(new IoTRadioNwkProxyUsb[]{radioNwkProxyUsb});
    }
}
