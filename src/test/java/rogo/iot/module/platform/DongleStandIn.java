package rogo.iot.module.platform;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rogo.iot.module.platform.callback.SuccessStatus;

/**
 * Stands in for the external Wi-Fi/BLE dongle in the tests: it reports connect success, records the frames
 * the library writes and pushes frames back through the callback the library set, as the device would.
 */
public class DongleStandIn extends IoTDataInOutHandler {
    /**
     * Frames the library wrote and no take has removed yet.
     */
    public final List<byte[]> written = new ArrayList<>();
    IoTDataInOutCallback callback;
    public byte[] lastTaken;

    @Override
    public void setDataInOutCallback(IoTDataInOutCallback dataInOutCallback) {
        callback = dataInOutCallback;
    }

    @Override
    public void connect(SuccessStatus success) {
        success.onStatus(true);
    }

    @Override
    public synchronized void write(byte[] data) {
        written.add(data);
    }

    /** The payload of the first written frame with this command not taken yet, waiting for it */
    public byte[] take(int cmd) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            synchronized (this) {
                for (byte[] frame : written) {
                    if (frame[6] == cmd) {
                        written.remove(frame);
                        lastTaken = frame;
                        return Arrays.copyOfRange(frame, 7, frame.length - 1);
                    }
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    public synchronized boolean hasWritten(int cmd) {
        for (byte[] frame : written) {
            if (frame[6] == cmd) {
                return true;
            }
        }
        return false;
    }

    /**
     * Length counts sequence, command, payload and end byte: command 1 with payload 02 gives
     * length 5 and a 9-byte frame. The sequence here is always 0, 1.
     */
    public static byte[] frame(int cmd, byte[]... parts) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            payload.write(part, 0, part.length);
        }
        int length = 2 + 1 + payload.size() + 1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x72, 0x67, (byte) (length >> 8), (byte) length, 0, 1, (byte) cmd}, 0, 7);
        out.write(payload.toByteArray(), 0, payload.size());
        out.write(0xFF);
        return out.toByteArray();
    }

    /** Sends the bytes as one chunk, then leaves the library's parser time to read it */
    public void push(byte[] data) throws InterruptedException {
        callback.onData(data);
        // Gives the library's parser time to read the chunk before the test goes on.
        Thread.sleep(100);
    }

    public void push(int cmd, byte[]... parts) throws InterruptedException {
        push(frame(cmd, parts));
    }

    @Override
    public void setDataInOutHelper(IoTDataInOutHelper dataInOutHelper) {
    }

    @Override
    public void disconnect(SuccessStatus success) {
    }

    @Override
    public void write(byte[] data, long latencyMilisecond) {
        // The latency is ignored; the frame is recorded at once.
        write(data);
    }
}
