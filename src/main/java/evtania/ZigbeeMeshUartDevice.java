/*
 * Describes a USB accessory with one UART radio on port 0 at 115200 baud, registered as a Zigbee
 * network but using the combined Telink Zigbee-mesh message type.
 */
package evtania;

import rogo.iot.module.platform.IoTPeripheralManager;
import rogo.iot.module.platform.define.IoTRadioNwkType;
import rogo.iot.module.platform.entity.IoTAccessoryUsbDevice;
import rogo.iot.module.platform.entity.IoTRadioNwkProxy;
import rogo.iot.module.platform.entity.IoTRadioNwkProxyUsb;
import rogo.iot.module.platform.entity.IoTUsbInfo;

public class ZigbeeMeshUartDevice extends IoTAccessoryUsbDevice {
    public ZigbeeMeshUartDevice(IoTUsbInfo info) {
        this.setUsbInfo(info);
        this.setProductId("RGUBZBBM010101");
        IoTRadioNwkProxyUsb usb = new IoTRadioNwkProxyUsb();
        usb.setConnectType(IoTPeripheralManager.ConnectType.USB_UART);
        usb.setBaudRate(115200);
        usb.setPort(0);
        usb.setRadioNwkType(IoTRadioNwkType.NWK_ZIGBEE);
        usb.setRadioProxyMsgType(IoTRadioNwkProxy.RadioProxyMsgType.TELINK_ZIGBEE_MESH);
        this.setRadioNwkProxyUsbs(new IoTRadioNwkProxyUsb[]{usb});
    }
}
