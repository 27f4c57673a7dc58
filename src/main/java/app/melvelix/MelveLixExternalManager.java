/*
 * Turns a byte-stream data handler into a framed command protocol. Outgoing commands are built as
 * frames carrying a header, a length, a sequence id, a command, a payload and an end byte.
 * Incoming chunks are queued by the data callback and drained one at a time on a worker thread. A
 * byte-by-byte state machine rebuilds frames across chunk boundaries and routes them by command:
 * status replies, scan results, or the connection handler. connect must succeed before
 * requestState sends anything, and enableDevice or disableDevice send only after a status reply
 * has set the device state to 1.
 */
package app.melvelix;

import java.util.LinkedList;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.IoTDataInOutHandler;
import rogo.iot.module.platform.ble.callback.IoTBleScanCallback;
import rogo.iot.module.platform.ble.handler.IoTBleConnectionHandler;
import rogo.iot.module.platform.callback.SuccessRequestCallback;
import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.utils.ArrayUtil;
import rogo.iot.module.utils.ByteBuilderUtil;
import rogo.iot.module.utils.ByteReaderUtil;

public class MelveLixExternalManager {

    private final String TAG = "MelveLixExternalManager";
    private final byte END_BYTE = (byte) 0xFF;
    private final byte HEAD_1 = (byte) 0x72;
    private final byte HEAD_2 = (byte) 0x67;
    /**
     * Holds the high length byte between parser states 2 and 3, because bytes arrive one call at a
     * time.
     */
    private byte lengthHigh = 0x00;
    private boolean connected = false;
    private final Object lock = new Object();
    /**
     * Guards the shared builder so the build steps of two sends never interleave.
     */
    private Object sendLock = new Object();

    private ByteReaderUtil reader;
    private ByteBuilderUtil builder;
    private byte[] payload;
    /**
     * Parser position: 0 and 1 match the header, 2 and 3 read the length, 4 to 6 read the id and
     * command, 7 sizes the payload, and 8 collects it; it persists across calls so a frame may
     * span chunks.
     */
    private int parseState;
    private int payloadPos;
    /**
     * Bytes of the current frame still expected after the length field: id, command, payload and
     * end byte.
     */
    private int remaining = 0;
    private byte idHigh;
    private byte idLow;
    private byte cmd;
    private int seq = 0;

    /**
     * Last state reported by a command 1 reply: 1 to 3 as sent by the device, or 0 after any other
     * value.
     */
    private byte deviceState = 0;
    private IoTBleScanCallback scanCallback;
    private SuccessStatus pendingStatus;
    private LinkedList<byte[]> packetQueue = new LinkedList<>();
    /**
     * True when no worker thread is draining the queue, so the next chunk must start one.
     */
    private boolean receiving = true;
    public MelveLixExternalManager() {
        reader = new ByteReaderUtil();
        builder = new ByteBuilderUtil(255);
    }

    /**
     * Each chunk is queued under lock, and only the first chunk to find receiving true starts a
     * thread, so parseStream never runs on two threads at once and chunks keep their arrival
     * order.
     */
    private final IoTDataInOutHandler.IoTDataInOutCallback dataCallback = (data) -> {
        synchronized (lock) {
            packetQueue.add(ArrayUtil.cloneByteArray(data));
            if (!receiving) {
                return;
            }
            receiving = false;
        }
        // The worker sets receiving back to true in the same locked block where it sees the empty
        // queue, so a chunk queued just after that starts a fresh thread instead of being
        // stranded.
        new Thread(() -> {
            while (true) {
                byte[] packet;
                synchronized (lock) {
                    if (packetQueue.isEmpty()) {
                        receiving = true;
                        return;
                    }
                    packet = packetQueue.removeFirst();
                }
                parseStream(packet);
            }
        }).start();
    };

    // Frame: header 0x72 0x67, 2-byte length, 2-byte id, command, payload, end byte 0xFF
    private void parseStream(byte[] data) {
        logHexDump(data);
        for (byte b : data) {
            switch (parseState) {
                case 0:
                    if (b == HEAD_1) {
                        parseState = 1;
                    }
                    break;
                case 1:
                    if (b == HEAD_2) {
                        parseState = 2;
                    } else {
                        parseState = 0;
                    }
                    break;
                case 2:
                    lengthHigh = b;
                    parseState = 3;
                    break;
                case 3:
                    remaining = bytesToInt(lengthHigh, b);
                    parseState = 4;
                    break;
                case 4:
                    idHigh = b;
                    remaining--;
                    parseState = 5;
                    break;
                case 5:
                    idLow = b;
                    remaining--;
                    parseState = 6;
                    break;
                case 6:
                    cmd = b;
                    remaining--;
                    parseState = 7;
                    break;
                // Example with length 6: after the id and command remaining is 3, and here it
                // drops to 2 for a two-byte payload; those two bytes are stored, and the sixth
                // byte is checked as the end byte.
                case 7:
                    remaining--;
                    if (remaining < 0) {
                        // length field shorter than the id and command: not a frame
                        parseState = 0;
                        break;
                    }
                    payload = new byte[remaining];
                    parseState = 8;
                    payloadPos = 0;
                // Case 7 falls through with the same byte, so it becomes the first payload byte,
                // or is taken as the end byte when the payload is empty (length 4).
                default:
                    if (remaining > 0) {
                        payload[payloadPos++] = b;
                    } else {
                        parseState = 0;
                        // A frame is dispatched only when the end byte matches; otherwise it is
                        // dropped and the parser looks for a new header.
                        if (b == END_BYTE) {
                            int id = bytesToInt(idHigh, idLow);
                            dispatchFrame(id, cmd, payload);
                        } else {
                            parseState = 0;
                            break;
                        }
                    }
                    remaining--;
            }
        }
    }

    private void dispatchFrame(int id, byte cmd, byte[] payload) {
        String str = "";
        for (byte pb : payload) {
            str += String.format("%02x", pb);
        }

        switch (cmd) {
            case 1:
                if (pendingStatus != null) {
                    // A reply is used only while a request is pending, and clearing pendingStatus
                    // means each request is answered once.
                    switch (payload[0]) {
                        case 1:
                        case 2:
                        case 3:
                            deviceState = payload[0];
                            pendingStatus.onStatus(true);
                            pendingStatus = null;
                            break;
                        case 0:
                        default:
                            deviceState = 0;
                            pendingStatus.onStatus(false);
                            pendingStatus = null;
                            break;
                    }
                }
                break;
            case 2:
                break;
            // Scan result layout: MAC, RSSI byte, type byte, name length, name, one skipped byte,
            // advertising length, advertising bytes.
            case 3:
                if (scanCallback != null) {
                    reader.init(payload);
                    String mac = reader.readMac();
                    byte rssi = reader.readByte();
                    int type = reader.readByteInt();
                    int nameLength = reader.readByteInt();
                    String name = reader.readString(nameLength, false);
                    reader.readByteInt();
                    int adLength = reader.readByteInt();
                    byte[] ad = reader.readBytes(adLength);
                    scanCallback.onBleDeviceFound(mac, (byte) type, name, rssi, ad);
                }
                break;
            // Any other command goes to the handler created on a successful connect and is ignored
            // before then.
            default:
                if (connection != null) {
                    connection.handleResponse(id, cmd, payload);
                }
                break;
        }
        ILogR.D(TAG, String.format("Receiver Data : %d, CMD %02x, Payload : %s", id, cmd, str));
    }

    private WifiBleConnectionHandler connection;

    public void setScanCallback(IoTBleScanCallback callback) {
        scanCallback = callback;
    }

    public IoTBleConnectionHandler getConnection() {
        return connection;
    }

    /**
     * Synchronized so that concurrent builders get distinct ids; the first id is 1.
     */
    protected synchronized int nextSeq() {
        seq++;
        return seq;
    }

    private IoTDataInOutHandler dataHandler;

    public void connect(IoTDataInOutHandler handler, SuccessRequestCallback callback) {
        // The previous handler is disconnected before the new one replaces it.
        if (dataHandler != null) {
            dataHandler.disconnect(null);
        }

        dataHandler = handler;
        if (dataHandler != null) {
            // The callback is registered before connecting so that data arriving right after the
            // link opens reaches the parser.
            dataHandler.setDataInOutCallback(dataCallback);
            dataHandler.connect((success) -> {
                connected = success;
                if (connected) {
                    connection = new WifiBleConnectionHandler(this, dataHandler);
                    callback.onSuccess();
                } else {
                    callback.onFailure(-1, "connect failure");
                }
            });
        } else {
            callback.onFailure(-1, "Open usb in out data handler failure");
        }
    }

    private void logHexDump(byte[] data) {
        String hex = "";
        for (byte b : data) {
            hex += String.format("%02x", b);
        }
        System.out.println("printHex::  " + hex);
    }

    private void beginPacket(byte cmd) {
        builder.reset();
        builder.addByte(HEAD_1);
        builder.addByte(HEAD_2);
        // Placeholder for the length; sendPacket overwrites it at index 2, after the two header
        // bytes, once the payload and end byte are in place.
        builder.addShort(0);
        builder.addShort(nextSeq());
        builder.addByte(cmd);
    }

    private void sendPacket() {
        builder.addByte(END_BYTE);
        builder.fillSizeShortAtIdx(2);
        dataHandler.write(builder.build());
    }

    /**
     * Masking stops sign extension: high 0x01 and low 0xFF give 256 + 255 = 511, where an unmasked
     * 0xFF would add -1.
     */
    private int bytesToInt(byte high, byte low) {
        return ((high & 0xFF) << 8) + (low & 0xFF);
    }

    /**
     * A new request replaces any callback still waiting, and when not connected the request fails
     * at once without sending.
     */
    public void requestState(SuccessStatus callBack) {
        synchronized (sendLock) {
            if (connected) {
                pendingStatus = callBack;
                beginPacket((byte) 1);
                builder.addByte((byte) 1);
                sendPacket();
            } else {
                callBack.onStatus(false);
            }
        }
    }

    /**
     * Sends command 2 with payload 1, and does nothing unless the last status reply reported state
     * 1.
     */
    public void enableDevice() {
        synchronized (sendLock) {
            if (deviceState == 1) {
                beginPacket((byte) 2);
                builder.addByte((byte) 1);
                sendPacket();
            }
        }
    }

    public void disableDevice() {
        synchronized (sendLock) {
            if (deviceState == 1) {
                beginPacket((byte) 2);
                builder.addByte((byte) 0);
                sendPacket();
            }
        }
    }

    /**
     * Clears only the flag; the connection handler and device state stay as they were.
     */
    public void markDisconnected() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public byte getDeviceState() {
        return deviceState;
    }

    public boolean isDeviceReady() {
        return deviceState == 1;
    }

}
