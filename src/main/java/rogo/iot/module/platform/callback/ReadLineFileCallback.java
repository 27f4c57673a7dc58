/*
 * Receives text one line per call, with onFinish as a separate end signal.
 */
package rogo.iot.module.platform.callback;

public interface ReadLineFileCallback {
    void onTextLine(String textLine);

    void onFinish();
}
