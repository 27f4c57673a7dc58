package rogo.iot.module.platform;

import rogo.iot.module.platform.entity.IoTAccessoryUsbDevice;
import rogo.iot.module.platform.entity.IoTUsbInfo;

/**
 * Manager help get device type and info for responding specific usb device
 */
public interface IoTAccessoryDeviceManager {

    public IoTAccessoryUsbDevice getSupportAccessoryUsbDevice(IoTUsbInfo usbInfo);
}
