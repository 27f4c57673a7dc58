/*
 * Describes a USB accessory with a single mesh radio proxy on port 0 at 115200 baud. It always
 * uses the USB_PERIPHERAL link and, unlike the Zigbee variants, does not look at usbInfo's ttys to
 * choose the connect type.
 */
package app.melvelix;

import rogo.iot.module.platform.IoTPeripheralManager;
import rogo.iot.module.platform.define.IoTRadioNwkType;
import rogo.iot.module.platform.entity.IoTAccessoryUsbDevice;
import rogo.iot.module.platform.entity.IoTRadioNwkProxy;
import rogo.iot.module.platform.entity.IoTRadioNwkProxyUsb;
import rogo.iot.module.platform.entity.IoTUsbInfo;

public class MeshUsbAccessory extends IoTAccessoryUsbDevice {
    public MeshUsbAccessory(IoTUsbInfo usbInfo) {
        setUsbInfo(usbInfo);
        setProductId("PLRGUBZB010101");
        setType(1);
        IoTRadioNwkProxyUsb radioNwkProxyUsb = new IoTRadioNwkProxyUsb();
        // Fixed regardless of usbInfo, so no OS tty link is used for this accessory.
        radioNwkProxyUsb.setConnectType(IoTPeripheralManager.ConnectType.USB_PERIPHERAL);
        radioNwkProxyUsb.setBaudRate(115200);
        radioNwkProxyUsb.setPort(0);
        radioNwkProxyUsb.setRadioNwkType(IoTRadioNwkType.NWK_MESH);
        radioNwkProxyUsb.setRadioProxyMsgType(IoTRadioNwkProxy.RadioProxyMsgType.TELINK_MESH);
        setRadioNwkProxyUsbs(new IoTRadioNwkProxyUsb[]{radioNwkProxyUsb});
    }
}
