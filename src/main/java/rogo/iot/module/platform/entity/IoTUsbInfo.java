/*
 * Identifies a USB device by product name and an array of tty names; LinuxHostExample sets only
 * the name, leaving ttys null.
 */
package rogo.iot.module.platform.entity;

public class IoTUsbInfo {
    private String productName;
    private String[] ttys;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String[] getTtys() {
        return ttys;
    }

    public void setTtys(String[] ttys) {
        this.ttys = ttys;
    }
}
