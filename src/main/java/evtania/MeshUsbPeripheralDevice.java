/*
 * Describes a USB accessory with one mesh radio, reached as a USB peripheral on port 0 at 115200
 * baud with Telink mesh message framing.
 */
package evtania;

import rogo.iot.module.platform.IoTPeripheralManager;
import rogo.iot.module.platform.define.IoTRadioNwkType;
import rogo.iot.module.platform.entity.IoTAccessoryUsbDevice;
import rogo.iot.module.platform.entity.IoTRadioNwkProxy;
import rogo.iot.module.platform.entity.IoTRadioNwkProxyUsb;
import rogo.iot.module.platform.entity.IoTUsbInfo;

public class MeshUsbPeripheralDevice extends IoTAccessoryUsbDevice {
    public MeshUsbPeripheralDevice(IoTUsbInfo info) {
        this.setUsbInfo(info);
        this.setProductId("PLRGUBZB010101");
        IoTRadioNwkProxyUsb usb = new IoTRadioNwkProxyUsb();
        usb.setConnectType(IoTPeripheralManager.ConnectType.USB_PERIPHERAL);
        usb.setBaudRate(115200);
        usb.setPort(0);
        usb.setRadioNwkType(IoTRadioNwkType.NWK_MESH);
        usb.setRadioProxyMsgType(IoTRadioNwkProxy.RadioProxyMsgType.TELINK_MESH);
        this.setRadioNwkProxyUsbs(new IoTRadioNwkProxyUsb[]{usb});
    }
}
