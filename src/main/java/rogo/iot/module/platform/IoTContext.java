/*
 * Declares an empty class with no fields or methods.
 */
package rogo.iot.module.platform;

public class IoTContext {
}
