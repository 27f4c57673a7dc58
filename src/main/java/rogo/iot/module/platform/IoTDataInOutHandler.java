/*
 * Defines the contract for a byte channel. Implementations connect and disconnect while reporting
 * through SuccessStatus, write bytes (optionally with a latency in milliseconds) and deliver
 * received bytes to an IoTDataInOutCallback. An IoTDataInOutHelper can be attached to process
 * incoming and outgoing bytes and report the results through its own callback.
 */
package rogo.iot.module.platform;

import rogo.iot.module.platform.callback.SuccessStatus;

/**
 * Provide Data in out such as TTY, UART, CDC, BLE, etc.
 */
public abstract class IoTDataInOutHandler {
    public abstract void setDataInOutHelper(IoTDataInOutHelper dataInOutHelper);

    public abstract void setDataInOutCallback(IoTDataInOutCallback dataInOutCallback);

    public abstract void connect(SuccessStatus success);

    public abstract void disconnect(SuccessStatus success);

    public abstract void write(byte[] data);

    public abstract void write(byte[] data, long latencyMilisecond);

    public static interface IoTDataInOutCallback {
        public void onData(byte[] data);
    }

    public static interface IoTDataInOutHelperCallback {
        public void onDataInProccessed(byte[] data);

        public void onDataOutProccessed(byte[] data);
    }

    public static abstract class IoTDataInOutHelper {
        /**
         * Null until setHelperCallback is called; it receives the processed bytes named in
         * IoTDataInOutHelperCallback.
         */
        protected IoTDataInOutHelperCallback helperCallback;

        public void setHelperCallback(IoTDataInOutHelperCallback helperCallback) {
            this.helperCallback = helperCallback;
        }

        public abstract void processDataIn(byte[] dataIn);

        public abstract void processDataOut(byte[] dataOut);
    }

}
