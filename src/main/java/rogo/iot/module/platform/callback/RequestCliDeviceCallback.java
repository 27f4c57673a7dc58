/*
 * Declares no methods, so it acts only as a type.
 */
package rogo.iot.module.platform.callback;

public interface RequestCliDeviceCallback {
}
