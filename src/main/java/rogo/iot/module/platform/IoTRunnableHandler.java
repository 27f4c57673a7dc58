/*
 * Declares a contract for posting runnables now or after a delay, and for cancelling them.
 */
package rogo.iot.module.platform;

public interface IoTRunnableHandler {

    void removeCallbacks(Runnable runnable);

    boolean post(Runnable runnable);

    void postDelayed(Runnable runnable, long delay);

    void removeCallbacksAndMessages(Runnable runnable);
}
