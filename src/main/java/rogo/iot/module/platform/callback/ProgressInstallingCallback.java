/*
 * Reports an installation failure as an error code and message.
 */
package rogo.iot.module.platform.callback;

public interface ProgressInstallingCallback {
    void onFailure(int errorCode, String message);
}
