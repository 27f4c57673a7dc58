/*
 * Builds a USB accessory description with two radio proxies, one for the Zigbee network and one
 * for the mesh network, both at 115200 baud. The usbInfo picks the link: OS_TTY when it reports
 * ttys, USB_UART otherwise. isZigbeePortFirst decides which of ports 0 and 1 each proxy takes.
 */
package app.melvelix;

import rogo.iot.module.platform.IoTPeripheralManager;
import rogo.iot.module.platform.define.IoTRadioNwkType;
import rogo.iot.module.platform.entity.IoTAccessoryUsbDevice;
import rogo.iot.module.platform.entity.IoTRadioNwkProxy;
import rogo.iot.module.platform.entity.IoTRadioNwkProxyUsb;
import rogo.iot.module.platform.entity.IoTUsbInfo;

public class DualNetworkUsbAccessory extends IoTAccessoryUsbDevice {

    public DualNetworkUsbAccessory(IoTUsbInfo usbInfo, boolean isZigbeePortFirst) {
        setUsbInfo(usbInfo);
        setProductId("PLRGUBZBBM010101");
        setType(2);
        boolean useUsbSerial = usbInfo.getTtys() != null;

        IoTRadioNwkProxyUsb zigbeeProxy = new IoTRadioNwkProxyUsb();
        zigbeeProxy.setConnectType(useUsbSerial ? IoTPeripheralManager.ConnectType.OS_TTY : IoTPeripheralManager.ConnectType.USB_UART);
        zigbeeProxy.setRadioProxyMsgType(IoTRadioNwkProxy.RadioProxyMsgType.TELINK_ZIGBEE);
        zigbeeProxy.setBaudRate(115200);
        // The two port choices are always opposite: true gives Zigbee port 1 and mesh port 0,
        // false gives the reverse.
        zigbeeProxy.setPort(isZigbeePortFirst ? 1 : 0);
        zigbeeProxy.setRadioNwkType(IoTRadioNwkType.NWK_ZIGBEE);

        //Mesh proxy
        IoTRadioNwkProxyUsb meshProxy = new IoTRadioNwkProxyUsb();
        meshProxy.setConnectType(useUsbSerial ? IoTPeripheralManager.ConnectType.OS_TTY : IoTPeripheralManager.ConnectType.USB_UART);
        meshProxy.setRadioProxyMsgType(IoTRadioNwkProxy.RadioProxyMsgType.TELINK_MESH);

        meshProxy.setBaudRate(115200);
        meshProxy.setPort(isZigbeePortFirst ? 0 : 1);
        meshProxy.setRadioNwkType(IoTRadioNwkType.NWK_MESH);
        // Array order stays Zigbee then mesh whatever the ports are.
        setRadioNwkProxyUsbs(new IoTRadioNwkProxyUsb[]{zigbeeProxy, meshProxy});
    }
}
