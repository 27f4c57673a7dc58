/*
 * Declares no fields or methods, so it acts only as a type name.
 */
package rogo.iot.module.platform.define;

public class IoTConnectionState {
}
