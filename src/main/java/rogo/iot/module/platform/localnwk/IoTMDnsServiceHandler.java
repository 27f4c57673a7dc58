/*
 * Contract pairing registration by tag, service type and port with an argument-free unregister.
 */
package rogo.iot.module.platform.localnwk;

/**
 * Registers LAN services
 */
public interface IoTMDnsServiceHandler {

    void registerService(String tag, String serviceType, int port);

    void unregisterService();
}
