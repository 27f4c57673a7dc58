/*
 * Declares no methods; IoTPlatform's factoryBleServerHandler returns this type.
 */
package rogo.iot.module.platform.ble.handler;

public interface IoTBleServerHandler {
}
