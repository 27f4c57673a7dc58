/*
 * Declares a USB accessory subclass that adds no fields or methods, so it inherits everything from
 * IoTAccessoryUsbDevice.
 */
package app.melvelix;

import rogo.iot.module.platform.entity.IoTAccessoryUsbDevice;

public class GenericUsbAccessory extends IoTAccessoryUsbDevice {
}
