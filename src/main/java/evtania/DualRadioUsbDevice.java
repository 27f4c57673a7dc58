/*
 * Describes a USB accessory with two UART radios, Zigbee and mesh, each at 115200 baud and each on
 * its own port. The zigbeeSecond flag picks which radio takes port 1: true puts Zigbee on port 1
 * and mesh on port 0, false does the reverse.
 */
package evtania;

import rogo.iot.module.platform.IoTPeripheralManager;
import rogo.iot.module.platform.define.IoTRadioNwkType;
import rogo.iot.module.platform.entity.IoTAccessoryUsbDevice;
import rogo.iot.module.platform.entity.IoTRadioNwkProxy;
import rogo.iot.module.platform.entity.IoTRadioNwkProxyUsb;
import rogo.iot.module.platform.entity.IoTUsbInfo;

public class DualRadioUsbDevice extends IoTAccessoryUsbDevice {
    public DualRadioUsbDevice(IoTUsbInfo info, boolean zigbeeSecond) {
        this.setUsbInfo(info);
        this.setProductId("PLRGUBZBBM010101");
        IoTRadioNwkProxyUsb zigbeeRadio = new IoTRadioNwkProxyUsb();
        zigbeeRadio.setConnectType(IoTPeripheralManager.ConnectType.USB_UART);
        zigbeeRadio.setRadioProxyMsgType(IoTRadioNwkProxy.RadioProxyMsgType.TELINK_ZIGBEE);
        zigbeeRadio.setBaudRate(115200);
        // The two port assignments are mirror images, so the radios never share a port.
        zigbeeRadio.setPort(zigbeeSecond ? 1 : 0);
        zigbeeRadio.setRadioNwkType(IoTRadioNwkType.NWK_ZIGBEE);

        IoTRadioNwkProxyUsb meshRadio = new IoTRadioNwkProxyUsb();
        meshRadio.setConnectType(IoTPeripheralManager.ConnectType.USB_UART);
        meshRadio.setRadioProxyMsgType(IoTRadioNwkProxy.RadioProxyMsgType.TELINK_MESH);
        meshRadio.setBaudRate(115200);
        meshRadio.setPort(zigbeeSecond ? 0 : 1);
        meshRadio.setRadioNwkType(IoTRadioNwkType.NWK_MESH);

        // The Zigbee proxy comes first in the array whatever the port order.
        this.setRadioNwkProxyUsbs(new IoTRadioNwkProxyUsb[]{zigbeeRadio, meshRadio});
    }

}
