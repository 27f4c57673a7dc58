/*
 * Reports a request's outcome: onSuccess, or onFailure with an error code and message.
 */
package rogo.iot.module.platform.callback;

public interface SuccessRequestCallback {
    void onSuccess();

    void onFailure(int errorCode, String message);
}
