/*
 * Describes a USB accessory: the USB info it relates to, a product id, an integer type and the
 * radio network proxies it offers. LinuxHostExample obtains one for a product name and prints the
 * product id and each proxy. Objects and arrays are stored and returned by reference.
 */
package rogo.iot.module.platform.entity;

public class IoTAccessoryUsbDevice {
    private IoTUsbInfo usbInfo;
    private String productId;
    private int type;
    private IoTRadioNwkProxyUsb[] radioNwkProxyUsbs;

    public IoTUsbInfo getUsbInfo() {
        return usbInfo;
    }

    public void setUsbInfo(IoTUsbInfo usbInfo) {
        this.usbInfo = usbInfo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public IoTRadioNwkProxyUsb[] getRadioNwkProxyUsbs() {
        return radioNwkProxyUsbs;
    }

    public void setRadioNwkProxyUsbs(IoTRadioNwkProxyUsb[] radioNwkProxyUsbs) {
        this.radioNwkProxyUsbs = radioNwkProxyUsbs;
    }
}
