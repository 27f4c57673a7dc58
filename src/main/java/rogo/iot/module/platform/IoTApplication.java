package rogo.iot.module.platform;

/**
 * Implemented on android application, linux ... platform. Support special function on platform.
 */
public interface IoTApplication {

}
