/*
 * Defines the platform contract for USB and TTY peripherals. Implementations report USB attach and
 * detach events to a listener, list the attached devices, check and optionally request permission,
 * and return an IoTDataInOutHandler for a USB device or a named TTY device.
 */
package rogo.iot.module.platform;

import java.util.ArrayList;

import rogo.iot.module.platform.entity.IoTUsbInfo;

/**
 * Manager help handle and communicate with Usb, TTY, etc...
 */
public abstract class IoTPeripheralManager {
    //Usb information detect and initiate

    public abstract void setUsbAttachedListener(IoTUsbAttachedListener listener);

    public abstract void checkCurrentUsbAttached();

    public abstract ArrayList<IoTUsbInfo> getCurrentUsbAttached();

    public abstract boolean isPermissionGranted(IoTUsbInfo usbInfo, boolean isGoRequestPermission);

    /**
     * The connection type, baud rate and timeout together configure the returned channel for the
     * given USB device.
     */
    public abstract IoTDataInOutHandler getUsbDataInOutHandler(IoTUsbInfo usbInfo, ConnectType connType, int baudrate, int timeout);


    public abstract IoTDataInOutHandler getTtyDataInOutHandler(String deviceName, int typeConfig);

    public static interface IoTUsbAttachedListener {
        public void onUsbAttached(IoTUsbInfo attachedUsbInfo);

        public void onUsbDetached(IoTUsbInfo detachedUsbInfo);
    }

    /**
     * Selects the transport passed to getUsbDataInOutHandler.
     */
    public enum ConnectType {
        OS_TTY,
        USB_UART, //Require usb
        USB_CDC, //Require usb
        USB_PERIPHERAL //Require usb
    }
}
