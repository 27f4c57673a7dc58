/*
 * Abstract platform contract for USB devices. A registered listener gets attach and detach events,
 * and callers can list attached devices and check or request permission. For one device, it then
 * hands out an IoTDataInOutHandler chosen by connection type, buffer size and baud rate.
 */
package rogo.iot.module.platform;

import java.util.ArrayList;

import rogo.iot.module.platform.entity.IoTUsbInfo;

public abstract class IoTUsbManager {

    public enum ConnectType {
        OS_UART,
        USB_UART,
        USB_CDC,
        USB_PERIPHERAL
    }

    public interface IoTUsbAttachedListener {
        void onUsbAttached(IoTUsbInfo connectedDevice);

        void onUsbDetached(IoTUsbInfo connectedDevice);
    }

    public abstract void setUsbAttachedListener(IoTUsbAttachedListener usbAttachedListener);

    public abstract void checkCurrentUsbAttached();

    public abstract ArrayList<IoTUsbInfo> getCurrentUsbAttached();

    public abstract boolean isPermissionGranted(IoTUsbInfo usbInfo, boolean triggerRequest);

    public abstract IoTDataInOutHandler getUsbDataInOutHandler(IoTUsbInfo usbInfo, ConnectType connectType, int bufferSize, int baudRate);

}
