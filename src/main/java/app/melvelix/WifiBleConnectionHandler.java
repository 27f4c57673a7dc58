/*
 * Bridges a BLE GATT client interface onto a framed byte protocol carried by an
 * IoTDataInOutHandler, so BLE operations are requested from whatever sits at the other end of that
 * link. Outgoing calls such as connect, discoveryService, write and enableDescriptor each build
 * one packet with beginPacket and sendPacket in the shared commandBuilder while holding lock.
 * Replies come back through handleResponse, which checks the MAC against the current device. It
 * then updates the cached services, characteristics, descriptors, MTU and connection flag, and
 * reports to the IoTBleConnectionCallback given to connect. Service discovery is a chain: a
 * discovery request, characteristic results queued in pendingHandles, then one descriptor request
 * per queued handle until the queue is empty.
 */
package app.melvelix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.IoTDataInOutHandler;
import rogo.iot.module.platform.ble.callback.IoTBleConnectionCallback;
import rogo.iot.module.platform.ble.gatt.IoTBleGattCharacteristic;
import rogo.iot.module.platform.ble.gatt.IoTBleGattDescriptor;
import rogo.iot.module.platform.ble.gatt.IoTBleGattService;
import rogo.iot.module.platform.ble.handler.IoTBleConnectionHandler;
import rogo.iot.module.platform.entity.IoTBleDevice;
import rogo.iot.module.utils.ByteBuilderUtil;
import rogo.iot.module.utils.ByteReaderUtil;
import rogo.iot.module.utils.ByteUtil;

/**
 * Handles one device at a time: connect overwrites device and callback, and only discoveryService
 * clears the discovered tables.
 */
public class WifiBleConnectionHandler implements IoTBleConnectionHandler {

    private final String logTag = "WifiBleExtConnectionHandler";
    /**
     * Appended by sendPacket after every payload; every packet starts with 'r', 'g', two padding
     * bytes, a two-byte sequence number and the command byte.
     */
    private final byte END_MARKER = (byte) 0xFF;
    private final byte PADDING_BYTE = (byte) 0x00;
    private final byte HEADER_BYTE_R = (byte) 'r';
    private final byte HEADER_BYTE_G = (byte) 'g';
    /**
     * Result and state bytes in replies count as success or on only when equal to FLAG_ON; any
     * other value is treated as failure or off.
     */
    private final byte FLAG_ON = (byte) 0x01;
    private final byte FLAG_OFF = (byte) 0x02;

    /**
     * Set only from a 0x05 reply carrying FLAG_ON, and cleared by connect, disconnect and close;
     * isConnectionReady returns it.
     */
    private boolean connected = false;
    /**
     * Guards the shared commandBuilder so two outgoing packets are not interleaved in its buffer;
     * beginPacket resets the buffer, so a packet must be begun and sent within one hold of lock.
     */
    private final Object lock = new Object();
    /**
     * Starts at 32 and is reset to 32 by connect; requestMtu overwrites it before any reply, and
     * successful 0x06 or 0x07 replies replace it with the size the reply reports. It is passed
     * along with every data sent or received callback.
     */
    private int mtuSize = 32;

    IoTBleDevice device;
    IoTDataInOutHandler dataHandler;
    IoTBleConnectionCallback callback;
    /**
     * One outgoing buffer, created with size 255, reused for every packet.
     */
    ByteBuilderUtil commandBuilder;
    /**
     * Re-pointed at each reply's data by handleResponse; every read advances it, so fields must be
     * read in the reply's wire order.
     */
    ByteReaderUtil reader;
    MelveLixExternalManager sequencer;
    /**
     * Keyed by the characteristic handle as the hex string from readHex(2), so four hex
     * characters; used to resolve the handles that replies carry back.
     */
    HashMap<String, IoTBleGattCharacteristic> characteristicsByHandle = new HashMap<>();
    private HashMap<UUID, IoTBleGattService> services = new HashMap<UUID, IoTBleGattService>();
    /**
     * Handles still waiting for a descriptor request; filled by 0x09 results and drained from the
     * front by discoverNextDescriptor.
     */
    LinkedList<String> pendingHandles = new LinkedList<>();

    /**
     * sequencer supplies the sequence number stamped into each packet, and dataHandler receives
     * the finished bytes.
     */
    public WifiBleConnectionHandler(MelveLixExternalManager sequencer, IoTDataInOutHandler dataHandler) {
        this.sequencer = sequencer;
        this.dataHandler = dataHandler;
        commandBuilder = new ByteBuilderUtil(255);
        reader = new ByteReaderUtil();
    }


    /**
     * Dispatches one reply by its command byte; each case reads its fields in order from reader,
     * and most cases ignore the reply unless its MAC matches the current device. Command bytes
     * with no case leave all state unchanged.
     */
    public void handleResponse(int id, final byte command, final byte[] data) {
        reader.init(data);
        ILogR.D(logTag, String.format("handlerIncommingData %02x", command));
        switch (command) {
            case 4: //04
                //1 byte : connect or not
                //6 byte mac-address
            {
                System.out.println("CMD_BLE_DISCONNECT");
                // Skips the leading connect byte so readMac lands on the MAC; a mismatching MAC or
                // no device only logs.
                reader.readByte();
                if (this.device != null && this.device.getMac().equals(reader.readMac())) {
                    if (callback != null) {
                        callback.onConnectionStateChange(4);
                    }
                } else {
                    System.out.println("CMD_BLE_DISCONNECT but not ok :: " + (this.device != null));
                }
            }
            break;
            case 5: //05
                //1 byte : connect or not
                //6 byte mac-address
            {
                // The flag is read before the MAC because the reader is sequential; connected is
                // set from it, and the callback gets state 2 for FLAG_ON and 4 otherwise.
                byte connectFlag = reader.readByte();
                if (this.device != null && this.device.getMac().equals(reader.readMac())) {
                    connected = connectFlag == FLAG_ON;
                    if (connected) {
                        callback.onConnectionStateChange(2);
                    } else {
                        callback.onConnectionStateChange(4);
                    }
                }
            }
            break;
            case 6: //06
                //6 byte mac-address
                //1 byte result
                //2 byte set size
            {
                System.out.println("CMD_BLE_SET_MTU");
                if (this.device != null && this.device.getMac().equals(reader.readMac())) {
                    // The two-byte size is read and applied only when the result is FLAG_ON and a
                    // callback is set; otherwise mtuSize keeps whatever requestMtu stored.
                    boolean setSuc = reader.readByte() == FLAG_ON;
                    if (setSuc && callback != null) {
                        mtuSize = reader.readShort();
                        callback.onMtuSize(mtuSize);
                    }
                }
            }
            break;
            case 7: //07
                //6 byte mac-address
                //1 byte result
                //2 byte set size
            {
                System.out.println("CMD_BLE_EXCHANGE_MTU");
                if (this.device != null && this.device.getMac().equals(reader.readMac())) {
                    boolean setSuc = reader.readByte() == FLAG_ON;
                    // Unlike 0x06, the size is read whatever the result, but mtuSize changes only
                    // on success, and the callback is notified only if present.
                    int newSize = reader.readShort();
                    if (setSuc) {
                        mtuSize = newSize;
                        if (callback != null) {
                            callback.onMtuSize(mtuSize);
                        }
                    }
                }
            }
            break;
            case 8: //08
                //6 byte mac-address
                //1 byte result
            {
                System.out.println("CMD_BLE_START_DISCOVERY_SERVICE");
                if (this.device != null && this.device.getMac().equals(reader.readMac())) {
                    boolean setSuc = reader.readByte() == FLAG_ON;
                    if (setSuc) {
                        if (callback != null) {
                            // On success, reports state 10 and starts walking pendingHandles; if
                            // no characteristic results are queued yet, discoverNextDescriptor
                            // finishes at once with state 11.
                            callback.onConnectionStateChange(10);
                        }
                        discoverNextDescriptor();
                    }
                }
            }
            break;
            case 9: //09
                //6 byte mac-address
                //16 byte uuid service
                //16 byte uuid character
            {
                if (this.device != null && this.device.getMac().equals(reader.readMac())) {
                    UUID uuidService = ByteUtil.asUuid(reader.readBytes(16));
                    UUID uuidCharacter = ByteUtil.asUuid(reader.readBytes(16));
                    ILogR.D(logTag, "CMD_BLE_DISCOVERY_SERVICE_RESULT", "found device", uuidService, uuidCharacter);
                    // After the two UUIDs come one properties byte, read as an int, and a two-byte
                    // handle, read as hex.
                    int properties = reader.readByteInt();

                    IoTBleGattCharacteristic characteristic = new IoTBleGattCharacteristic();
                    characteristic.setUuidService(uuidService);
                    characteristic.setUuid(uuidCharacter);
                    characteristic.setProperties(properties);
                    characteristic.setIdHandler(reader.readHex(2));

                    // Creates a service entry on its first characteristic, so services holds only
                    // services that reported at least one characteristic.
                    if (!services.containsKey(uuidService)) {
                        IoTBleGattService gattService = new IoTBleGattService(uuidService);
                        gattService.setCharacteristics(new ArrayList<IoTBleGattCharacteristic>());
                        services.put(uuidService, gattService);
                    }
                    services.get(uuidService).getCharacteristics().add(characteristic);
                    characteristicsByHandle.put(characteristic.getIdHandler(), characteristic);
                    // Queues the handle so a descriptor request is sent for it later.
                    pendingHandles.add(characteristic.getIdHandler());
                } else {
                    ILogR.D(logTag, "CMD_BLE_DISCOVERY_SERVICE_RESULT", "but not found device");
                }
            }
            break;
            case 10: //0A
            {
                System.out.println("CMD_BLE_GET_DESCRIPTOR_BY_CHARACTERISTIC");
                // Each 0x0A reply triggers the request for the next queued handle, so descriptor
                // requests go out one at a time.
                discoverNextDescriptor();
            }
            break;
            case 11: //0B
                //2 byte idHandler characteristic
                //2 byte idHandler descriptor
                //16 byte uuid descriptor
                //2 byte value
            {
                String idHandler = reader.readHex(2);
                IoTBleGattCharacteristic characteristic = characteristicsByHandle.get(idHandler);
                // A zero handle, or one not found in characteristicsByHandle, ends handling with
                // return before the rest of the reply is read.
                if (idHandler.equals("0000") || characteristic == null) {
                    ILogR.D(logTag, "CMD_BLE_GET_DESCRIPTOR_BY_CHARACTERISTIC_RESULT:idHandler", idHandler, "but not found characteristic");
                    return;
                }
                String descriptorHandler = reader.readHex(2);
                UUID uuidDesc = ByteUtil.asUuid(reader.readBytes(16));
                // Only two value bytes are kept per descriptor.
                byte[] value = reader.readBytes(2);
                ILogR.D(logTag, "CMD_BLE_GET_DESCRIPTOR_BY_CHARACTERISTIC_RESULT:idHandler", idHandler, characteristic.getUuidService(), characteristic.getUuid(), uuidDesc);
                IoTBleGattDescriptor newDescriptor = new IoTBleGattDescriptor(uuidDesc);
                newDescriptor.setUuidService(characteristic.getUuidService());
                newDescriptor.setUuidCharacteristic(characteristic.getUuid());
                newDescriptor.setValue(value);
                newDescriptor.setIdHandler(descriptorHandler);
                IoTBleGattDescriptor[] oldDescriptors = characteristic.getDescriptors();
                if (oldDescriptors == null) {
                    characteristic.setDescriptors(new IoTBleGattDescriptor[]{newDescriptor});
                } else {
                    // Grows the descriptor array by one and keeps discovery order; for example,
                    // two existing descriptors become a three-slot array with the new one last.
                    IoTBleGattDescriptor[] newDescriptors = new IoTBleGattDescriptor[oldDescriptors.length + 1];
                    System.arraycopy(oldDescriptors, 0, newDescriptors, 0, oldDescriptors.length);
                    newDescriptors[oldDescriptors.length] = newDescriptor;
                    characteristic.setDescriptors(newDescriptors);
                }
            }
            break;
            case 15: //0F
                //06 byte mac-address
                //02 byte idHandler characteristic
                //01 byte set enable/disable
                //01 byte result:1=success
            {
                ILogR.D(logTag, "CMD_BLE_ENABLE_CHARACTERISTIC_NOTIFY");
                if (this.device != null && this.device.getMac().equals(reader.readMac())) {
                    String idHandler = reader.readHex(2);
                    // setFlag is the enable byte echoed back; on success the notify status becomes
                    // 1 for FLAG_ON and 0 otherwise.
                    byte setFlag = reader.readByte();
                    boolean isSuccess = reader.readByte() == FLAG_ON;
                    if (isSuccess) {
                        IoTBleGattCharacteristic characteristic = characteristicsByHandle.get(idHandler);
                        if (characteristic != null) {
                            int oldStatus = characteristic.getNotifyStatus();
                            characteristic.setNotifyStatus(setFlag == FLAG_ON ? 1 : 0);
                            // Old status 3 means enableDescriptor deferred a descriptor write
                            // while this notify change was in flight; each descriptor still
                            // holding a writeRequest is now sent.
                            if (oldStatus == 3 && characteristic.getDescriptors() != null) {
                                for (final IoTBleGattDescriptor descriptor : characteristic.getDescriptors()) {
                                    if (descriptor.getWriteRequest() != null) {
                                        // send the pending descriptor write once the notify change has completed
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Waits 500 ms off the reply path, then clears the
                                                    // request and sends it under lock so the packet does
                                                    // not mix with others in commandBuilder. The stored
                                                    // byte is 1 or 0, so FLAG_ON maps back to true. Any
                                                    // exception is swallowed.
                                                    Thread.sleep(500);
                                                    synchronized (lock) {
                                                        byte value = descriptor.getWriteRequest()[0];
                                                        descriptor.setWriteRequest(null);
                                                        sendDescriptorEnable(characteristic, descriptor, value == FLAG_ON);
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }
                                        }).start();
                                    }
                                }

                            }
                        }
                    }
                }
            }
            break;
            case 16: //10
                //06 byte mac-address
                //02 byte idHandler characteristic
                //02 byte idHandler descriptor
                //01 byte byte value
                //01 byte result:1=success
            {
                ILogR.D(logTag, "CMD_BLE_WRITE_DESCRIPTOR");
                if (this.device != null && this.device.getMac().equals(reader.readMac())) {
                    String idHandler = reader.readHex(2);
                    String descriptorHandler = reader.readHex(2);
                    ILogR.D(logTag, "CMD_BLE_WRITE_DESCRIPTOR", idHandler, descriptorHandler);
                    IoTBleGattCharacteristic characteristic = characteristicsByHandle.get(idHandler);
                    if (characteristic != null) {
                        // The descriptor is found by its handle string, and the value byte and
                        // result are read after it in wire order.
                        IoTBleGattDescriptor descriptor = characteristic.getDescriptor(descriptorHandler);
                        byte valueByte = reader.readByte();
                        boolean isSuccess = reader.readByte() == FLAG_ON;
                        ILogR.D(logTag, "CMD_BLE_WRITE_DESCRIPTOR", characteristic.getUuid(), "isSuccess", isSuccess);
                        if (isSuccess) {
                            // The single written byte is stored as a two-byte value padded with
                            // 0x00, so 0x01 becomes {0x01, 0x00}; it is stored and reported only
                            // when a callback is set.
                            byte[] value = new byte[]{valueByte, 0x00};
                            if (descriptor != null) {
                                if (callback != null) {
                                    descriptor.setValue(value);
                                    callback.onDescriptorWritten(descriptor.getUuid(), value);
                                }
                            }
                        }
                    } else {
                        ILogR.D(logTag, "CMD_BLE_WRITE_DESCRIPTOR not found characteristic");
                    }
                }
            }
            break;
            case 17: //11
                //06 byte mac-address
                //02 byte idHandler value
                //rest data
            {
                ILogR.D(logTag, "CMD_BLE_CHARACTERISTIC_NOTIFY");
                if (this.device != null && this.device.getMac().equals(reader.readMac())) {
                    String idHandler = reader.readHex(2);
                    IoTBleGattCharacteristic characteristic = characteristicsByHandle.get(idHandler);
                    if (characteristic != null && callback != null) {
                        // All bytes after the handle form the notified value, which is passed on
                        // with the current mtuSize.
                        byte[] value = reader.readBytesRemain();
                        callback.onDataReceived(characteristic.getUuid(), mtuSize, value);
                    }
                }
            }
            break;
        }
    }

    /**
     * Sends a 0x0A request, made of the MAC and the two handle bytes decoded from hex, for the
     * first queued handle, or reports state 11 once the queue is empty; called from the 0x08 and
     * 0x0A replies.
     */
    private void discoverNextDescriptor() {
        if (pendingHandles.isEmpty()) {
            System.out.println("discoveryCharacteristicDescriptor:Done and start exchange Mtu");

            if (callback != null) {
                callback.onConnectionStateChange(11);
            }
        } else {
            String idHandler = pendingHandles.removeFirst();
            System.out.println("discoveryCharacteristicDescriptor:" + idHandler);
            beginPacket((byte) 10);
            commandBuilder.addBytes(ByteUtil.macToBytes(device.getMac()));
            commandBuilder.addBytes(ByteUtil.hexToBytes(idHandler));
            sendPacket();
        }
    }

    @Override
    public void discoveryService() {
        System.out.println("discoveryService");
        synchronized (lock) {
            if (device != null) {
                // Clears the cached tables before requesting discovery so characteristics from an
                // earlier run are not mixed with the new results.
                characteristicsByHandle.clear();
                services.clear();
                beginPacket((byte) 8);
                commandBuilder.addBytes(ByteUtil.macToBytes(device.getMac()));
                sendPacket();
            }
        }
    }

    @Override
    public void requestMtu(final int mtu) {
        System.out.println("requestMtu::" + mtu);
        synchronized (lock) {
            // mtuSize takes the requested value right away; a successful 0x06 reply may later
            // replace it with the size the reply carries.
            this.mtuSize = mtu;
            beginPacket((byte) 6);
            commandBuilder.addBytes(ByteUtil.macToBytes(device.getMac()));
            commandBuilder.addShort(mtu);
            sendPacket();
        }
    }

    @Override
    public void write(IoTBleGattCharacteristic characteristic, byte[] data) {
        // Defaults withRsp to true.
        write(characteristic, data, true);
    }

    /**
     * Resolves the handle, sends command 14 with the MAC, handle and raw data, then reports
     * onDataSent once the packet is handed to dataHandler rather than on a reply. withRsp is only
     * logged, so both overloads send the same command.
     */
    @Override
    public void write(IoTBleGattCharacteristic characteristic, byte[] data, boolean withRsp) {
        ILogR.D(logTag, "write", characteristic.getUuid(), withRsp);
        synchronized (lock) {
            String idHandler = findIdHandler(characteristic);
            if (idHandler != null) {
                beginPacket((byte) 14);
                commandBuilder.addBytes(ByteUtil.macToBytes(device.getMac()));
                commandBuilder.addBytes(ByteUtil.hexToBytes(idHandler));
                commandBuilder.addBytes(data);
                sendPacket();
                if (callback != null) {
                    callback.onDataSent(characteristic.getUuid(), mtuSize, data);
                }
            } else {
                ILogR.D(logTag, "write but not found idHandler");
            }
        }
    }

    @Override
    public boolean read(IoTBleGattCharacteristic characteristic) {
        ILogR.D(logTag, "read", characteristic.getUuid());
        synchronized (lock) {
            String idHandler = findIdHandler(characteristic);
            if (idHandler != null) {
                beginPacket((byte) 13);
                commandBuilder.addBytes(ByteUtil.macToBytes(device.getMac()));
                commandBuilder.addBytes(ByteUtil.hexToBytes(idHandler));
                sendPacket();
                return true;
            } else {
                ILogR.D(logTag, "read but not found idHandler");
                return false;
            }
        }
    }

    @Override
    public void checkRemoteRssi() {

    }

    @Override
    public IoTBleGattService[] getBleServices() {
        // Copies the service values into an array whose order follows HashMap iteration, not
        // discovery order.
        IoTBleGattService[] ret = new IoTBleGattService[services.size()];
        int index = 0;
        for (IoTBleGattService service : services.values()) {
            ret[index++] = service;
        }
        return ret;
    }

    @Override
    public IoTBleGattService getBleService(UUID serviceId) {
        return services.get(serviceId);
    }

    @Override
    public IoTBleGattCharacteristic[] getBleCharacteristics(UUID serviceId) {
        IoTBleGattService bleGattService = services.get(serviceId);
        if (bleGattService != null && bleGattService.getCharacteristics() != null) {
            IoTBleGattCharacteristic[] ret = new IoTBleGattCharacteristic[bleGattService.getCharacteristics().size()];
            int index = 0;
            for (IoTBleGattCharacteristic characteristic : bleGattService.getCharacteristics()) {
                ret[index++] = characteristic;
            }
            return ret;
        }
        return null;
    }

    @Override
    public IoTBleGattCharacteristic getBleCharacteristics(UUID serviceId, UUID characteristic) {
        IoTBleGattService bleGattService = services.get(serviceId);
        if (bleGattService != null && bleGattService.getCharacteristics() != null) {
            // Linear scan, so the first characteristic with a matching UUID wins if a service
            // lists duplicates.
            for (IoTBleGattCharacteristic charac : bleGattService.getCharacteristics()) {
                if (charac.getUuid().equals(characteristic)) {
                    return charac;
                }
            }
        }
        return null;
    }

    @Override
    public IoTBleGattDescriptor getBleDescriptorInfo(UUID serviceId, UUID characteristic, UUID desc) {
        ILogR.D(logTag, "getBleDescriptorInfo");
        // Returns null when the service, characteristic or descriptor list is missing.
        IoTBleGattCharacteristic gattCharacteristic = getBleCharacteristics(serviceId, characteristic);
        if (gattCharacteristic != null && gattCharacteristic.getDescriptors() != null) {
            return gattCharacteristic.getDescriptor(desc);
        }
        return null;
    }

    @Override
    public void enableDescriptor(UUID serviceId, UUID characteristic, UUID desc, boolean on) {
        ILogR.D(logTag, "enableDescriptor", desc);
        synchronized (lock) {
            IoTBleGattCharacteristic gattCharacteristic = getBleCharacteristics(serviceId, characteristic);
            if (gattCharacteristic != null && gattCharacteristic.getDescriptors() != null) {
                IoTBleGattDescriptor descriptor = gattCharacteristic.getDescriptor(desc);
                if (descriptor != null) {
                    int status = gattCharacteristic.getNotifyStatus();
                    if (status == 0 || status == 1) {
                        sendDescriptorEnable(gattCharacteristic, descriptor, on);
                    } else {
                        gattCharacteristic.setNotifyStatus(3);
                        ILogR.D(logTag, "enableDescriptor but wait complete from characteristic notify");
                        descriptor.setWriteRequest(new byte[]{(byte) (on ? 1 : 0)});
                    }
                }
            }
        }
    }

    /**
     * Callers hold lock. Builds command 16 from the MAC, characteristic handle, descriptor handle
     * and one enable byte of 1 or 0.
     */
    private void sendDescriptorEnable(IoTBleGattCharacteristic gattCharacteristic, IoTBleGattDescriptor descriptor, boolean on) {
        ILogR.D(logTag, "enableDescriptorInternal", gattCharacteristic.getUuid(), descriptor.getUuid(), descriptor.getIdHandler());
        beginPacket((byte) 16);
        commandBuilder.addBytes(ByteUtil.macToBytes(device.getMac()));
        commandBuilder.addBytes(ByteUtil.hexToBytes(gattCharacteristic.getIdHandler()));
        commandBuilder.addBytes(ByteUtil.hexToBytes(descriptor.getIdHandler()));
        commandBuilder.addByte((byte) (on ? 1 : 0));
        sendPacket();
    }

    @Override
    public void enableCharacteristicNotify(UUID serviceId, UUID characteristic, boolean on) {
        ILogR.D(logTag, "enableCharacteristicNotify");
        synchronized (lock) {
            IoTBleGattCharacteristic gattCharacteristic = getBleCharacteristics(serviceId, characteristic);
            if (gattCharacteristic != null && gattCharacteristic.getDescriptors() != null) {
                beginPacket((byte) 15);
                commandBuilder.addBytes(ByteUtil.macToBytes(device.getMac()));
                commandBuilder.addBytes(ByteUtil.hexToBytes(gattCharacteristic.getIdHandler()));
                commandBuilder.addByte((byte) (on ? 1 : 0));
                gattCharacteristic.setNotifyStatus(on ? 2 : 0);
                sendPacket();
            }
        }
    }

    @Override
    public boolean isAutoDiscoveryService() {
        return false;
    }

    @Override
    public void connect(IoTBleDevice deviceInfo, IoTBleConnectionCallback bleConnectionCallback) {
        synchronized (lock) {
            System.out.println("connect");
            this.device = deviceInfo;
            this.callback = bleConnectionCallback;
            mtuSize = 32;
            beginPacket((byte) 5);
            commandBuilder.addBytes(ByteUtil.macToBytes(deviceInfo.getMac()));
            commandBuilder.addByte(deviceInfo.getAddrType());
            sendPacket();
            connected = false;
            bleConnectionCallback.onConnectionStateChange(1);
        }
    }

    @Override
    public void disconnect() {
        System.out.println("disconnect");
        synchronized (lock) {
            if (device != null) {
                System.out.println("close");
                beginPacket((byte) 4);
                commandBuilder.addBytes(ByteUtil.macToBytes(device.getMac()));
                sendPacket();
                connected = false;
            }
        }
    }

    @Override
    public void close() {
        synchronized (lock) {
            if (device != null) {
                System.out.println("close");
                beginPacket((byte) 4);
                commandBuilder.addBytes(ByteUtil.macToBytes(device.getMac()));
                sendPacket();
                connected = false;
            }
            device = null;
        }
    }

    @Override
    public boolean isConnectionReady() {
        return connected;
    }

    /**
     * Resets the shared buffer and writes the seven header bytes with a fresh sequence number, so
     * the caller's payload starts at offset 7.
     */
    private void beginPacket(byte command) {
        commandBuilder.reset();
        commandBuilder.addByte(HEADER_BYTE_R);
        commandBuilder.addByte(HEADER_BYTE_G);
        commandBuilder.addByte(PADDING_BYTE);
        commandBuilder.addByte(PADDING_BYTE);
        commandBuilder.addShort(sequencer.nextSeq());
        commandBuilder.addByte(command);
    }

    private void sendPacket() {
        // currentPos is taken before the end marker; currentPos - 3 counts the bytes from the
        // sequence field through the end marker. For example, a disconnect packet of 7 header
        // bytes plus a 6-byte MAC gives currentPos 13 and a count of 10, which replaceShort writes
        // into the packet with 2 as its other argument.
        int currentPos = commandBuilder.getIdxWrite();
        commandBuilder.addByte(END_MARKER);
        commandBuilder.replaceShort(currentPos - 3, 2);
        dataHandler.write(commandBuilder.build());
    }

    /**
     * Prefers the handle stored on the given object; when that is null, it takes the handle of the
     * discovered characteristic with the same service and UUID. Returns null when no device is set
     * or nothing matches.
     */
    private String findIdHandler(IoTBleGattCharacteristic characteristic) {
        if (device != null) {
            String idHandler = characteristic.getIdHandler();
            if (idHandler == null) {
                characteristic = getBleCharacteristics(characteristic.getUuidService(), characteristic.getUuid());
                if (characteristic != null) {
                    return characteristic.getIdHandler();
                }
            }
            return idHandler;
        }
        return null;
    }
}
