/*
 * Minimal lifecycle contract: run starts the service, stop halts it.
 */
package rogo.iot.module.platform;

public interface IoTAppService {
	void run();
	void stop();
}
