/*
 * Lifecycle contract for an app service: run, stop and clear its stored data.
 */
package rogo.iot.module.platform.service;

public interface IoTServiceApp {
    void run();
    void stop();
    void clearAppData();
}
