/*
 * Drives the platform's BLE layer in two ways: straight through the test host's scanner, and
 * through DongleStandIn, which records the frames the library writes and pushes reply frames back
 * as the dongle would. Tests read written payloads with take(cmd), reply with push(cmd, parts),
 * then check the callbacks logged in events or the host's start and stop counters. A frame is 0x72
 * 0x67, a 2-byte length, a 2-byte sequence number, a command byte, the payload and an end byte
 * 0xFF. stopBleWifiExternal runs after every test, so no test inherits a running dongle from
 * another.
 */
package rogo.iot.module.platform;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rogo.iot.module.platform.TestHost.await;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import app.melvelix.WifiBleConnectionHandler;
import rogo.iot.module.platform.ble.callback.IoTBleConnectionCallback;
import rogo.iot.module.platform.ble.callback.IoTBleScanCallback;
import rogo.iot.module.platform.ble.gatt.IoTBleGattCharacteristic;
import rogo.iot.module.platform.ble.handler.IoTBleConnectionHandler;
import rogo.iot.module.platform.ble.handler.IoTBleScanHandler;
import rogo.iot.module.platform.callback.SuccessRequestCallback;
import rogo.iot.module.platform.entity.IoTBleDevice;

class BleTest {
    /**
     * These are the same six bytes as MAC_TEXT: scan results should show them as that text, and
     * requests carry them back as raw bytes.
     */
    static final byte[] MAC = {(byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, (byte) 0xEE, 0x01};
    static final String MAC_TEXT = "AA:BB:CC:DD:EE:01";
    final TestHost host = TestHost.get();
    /**
     * Callbacks arrive on the library's threads as well as the test thread, which is why a
     * copy-on-write list is used.
     */
    final List<Object> events = new CopyOnWriteArrayList<>();

    /**
     * Keeps only each int's low byte, so -58 and 0xFF can be written as plain ints.
     */
    static byte[] b(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    static byte[] cat(byte[]... parts) {
        ByteBuffer buffer = ByteBuffer.allocate(Arrays.stream(parts).mapToInt(p -> p.length).sum());
        for (byte[] part : parts) {
            buffer.put(part);
        }
        return buffer.array();
    }

    /**
     * Writes the most significant half first, the same big-endian order that ByteUtil.asUuid reads
     * back.
     */
    static byte[] uuid(UUID uuid) {
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
    }

    /**
     * Writes two lowercase hex digits per byte, so b(1, 2) gives "0102" and a negative byte such
     * as -1 gives "ff".
     */
    static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte value : bytes) {
            builder.append(String.format("%02x", value));
        }
        return builder.toString();
    }

    /**
     * Records only the raw-advertisement form of onBleDeviceFound, as
     * "addr|addrType|name|rssi|hex".
     */
    class ScanRecorder implements IoTBleScanCallback {
        final List<String> found = new CopyOnWriteArrayList<>();

        @Override
        public void onBleDeviceFound(String addr, byte addrType, String name, int rssi, byte[] advertisement) {
            found.add(addr + "|" + addrType + "|" + name + "|" + rssi + "|" + hex(advertisement));
        }

        @Override
        public void onBleDeviceFound(String addr, byte addrType, String name, int rssi, List<UUID> serviceUuids,
                                     Map<String, byte[]> serviceData, Map<Integer, byte[]> manufacturerData) {
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
        }

        @Override
        public void onScanStop() {
        }
    }

    /**
     * DongleStandIn.connect reports success at once, so "dongle connected" must already be in
     * events when startDongle returns; the list is then cleared so it holds only the test's own
     * events.
     */
    DongleStandIn startDongle() {
        DongleStandIn dongle = new DongleStandIn();
        IoTPlatform.startWifiBleExternal(dongle, new SuccessRequestCallback() {
            @Override
            public void onSuccess() {
                events.add("dongle connected");
            }

            @Override
            public void onFailure(int errorCode, String message) {
                events.add("dongle failed");
            }
        });
        assertEquals(Arrays.asList("dongle connected"), events);
        events.clear();
        return dongle;
    }

    @AfterEach
    void stopDongle() {
        IoTPlatform.stopBleWifiExternal();
    }

    /**
     * Two scan handlers share one host scan. The second scan call starts no new scan, a found
     * device reaches both recorders, and the host scan stops only when the last handler stops.
     */
    @Test
    void scanHandlersShareOneHostScan() {
        int starts = host.startScanCount;
        int stops = host.stopScanCount;
        ScanRecorder first = new ScanRecorder();
        ScanRecorder second = new ScanRecorder();
        IoTBleScanHandler handler1 = IoTPlatform.facBleScanHandler();
        IoTBleScanHandler handler2 = IoTPlatform.facBleScanHandler();
        handler1.addCallback(first);
        handler2.addCallback(second);
        handler1.scan();
        handler2.scan();
        assertEquals(starts + 1, host.startScanCount);

        host.hostScanCallback.onBleDeviceFound(MAC_TEXT, (byte) 0, "lamp", -50, b(1, 2));
        assertEquals(Arrays.asList(MAC_TEXT + "|0|lamp|-50|0102"), first.found);
        assertEquals(first.found, second.found);

        // handler2 is still scanning, so stopping handler1 leaves the host scan running.
        handler1.stop();
        assertEquals(stops, host.stopScanCount);
        handler2.stop();
        assertEquals(stops + 1, host.stopScanCount);

        ScanRecorder third = new ScanRecorder();
        IoTBleScanHandler handler3 = IoTPlatform.facBleScanHandler();
        // A handler with no callback does not start the host scan; adding the callback is what
        // starts it.
        handler3.scan();
        assertEquals(starts + 1, host.startScanCount);
        handler3.addCallback(third);
        assertEquals(starts + 2, host.startScanCount);
        host.hostScanCallback.onBleDeviceFound(MAC_TEXT, (byte) 0, "lamp", -50, b(1, 2));
        assertEquals(1, third.found.size());
        handler3.stop();
        assertEquals(stops + 2, host.stopScanCount);
    }

    /**
     * With no dongle attached, the BLE mode request answers false at once. With a dongle, it
     * writes command 1 with payload 1 and answers with the dongle's reply byte. Once the answer is
     * true, a running scan moves from the host to the dongle (command 2, payload 1), and dongle
     * reports (command 3) reach the scan callbacks.
     */
    @Test
    void dongleModeTakesOverScanning() throws Exception {
        IoTPlatform.setWifiBleExternalModeBle(events::add);
        assertEquals(Arrays.asList(false), events);
        events.clear();

        DongleStandIn dongle = startDongle();
        IoTPlatform.setWifiBleExternalModeBle(events::add);
        assertArrayEquals(b(1), dongle.take(1));
        // Replying 0 refuses the mode, so the callback gets false.
        dongle.push(1, b(0));
        await(() -> events.size() == 1);
        assertEquals(Arrays.asList(false), events);

        ScanRecorder recorder = new ScanRecorder();
        IoTBleScanHandler handler = IoTPlatform.facBleScanHandler();
        handler.addCallback(recorder);
        handler.scan();
        int stops = host.stopScanCount;
        IoTPlatform.setWifiBleExternalModeBle(events::add);
        assertArrayEquals(b(1), dongle.take(1));
        dongle.push(1, b(1));
        await(() -> events.size() == 2);
        assertEquals(Arrays.asList(false, true), events);
        // Switching to BLE mode stopped the host scan exactly once and restarted the active scan
        // on the dongle.
        assertEquals(stops + 1, host.stopScanCount);
        assertArrayEquals(b(1), dongle.take(2));

        // In the expected record, -58 is the rssi and 1 the address type. The 4 matches the length
        // of "lamp", and 0, 2 precede the two advertisement bytes 09 08.
        dongle.push(3, MAC, b(-58, 1, 4), "lamp".getBytes(), b(0, 2, 9, 8));
        await(() -> !recorder.found.isEmpty());
        assertEquals(Arrays.asList(MAC_TEXT + "|1|lamp|-58|0908"), recorder.found);
        byte[] found = DongleStandIn.frame(3, MAC, b(-58, 1, 4), "lamp".getBytes(), b(0, 2, 9, 8));
        // Four threads wait on one latch, then each feeds 500 copies of the same frame at once.
        // Counting the single frame above, the recorder must end with 4 × 500 + 1 = 2001 entries,
        // so no frame may be lost or merged when chunks arrive together.
        CountDownLatch go = new CountDownLatch(1);
        List<Thread> senders = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            senders.add(new Thread(() -> {
                try {
                    go.await();
                } catch (InterruptedException e) {
                    return;
                }
                for (int i = 0; i < 500; i++) {
                    dongle.callback.onData(found);
                }
            }));
        }
        senders.forEach(Thread::start);
        go.countDown();
        for (Thread sender : senders) {
            sender.join();
        }
        await(() -> recorder.found.size() == 2001);
        assertEquals(2001, recorder.found.size(), "chunks arriving at once are all parsed");

        // Stopping the scan in BLE mode sends command 2 with payload 0 to the dongle and leaves
        // the host scan untouched.
        handler.stop();
        assertArrayEquals(b(0), dongle.take(2));
        assertEquals(stops + 1, host.stopScanCount);

        // Once the dongle is detached, the connection handler factory returns the host's own
        // handler again, and the same scan handler starts the host scan.
        IoTPlatform.stopBleWifiExternal();
        assertSame(TestHost.HOST_CONNECTION, IoTPlatform.facBleConnectionHandler());
        int starts = host.startScanCount;
        handler.scan();
        assertEquals(starts + 1, host.startScanCount);
        handler.stop();
    }

    /**
     * Runs a GATT session over the dongle. Connection calls write commands that carry the MAC, and
     * reply frames drive the state callbacks: state 1 on connect, 2 when the dongle confirms, 10
     * and 11 around service discovery, and 4 on disconnect.
     */
    @Test
    void gattOverDongle() throws Exception {
        DongleStandIn dongle = startDongle();
        IoTBleConnectionHandler connection = IoTPlatform.facBleConnectionHandler();
        assertTrue(connection instanceof WifiBleConnectionHandler);
        UUID service = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
        UUID char1 = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
        UUID char2 = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
        UUID cccd = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        IoTBleConnectionCallback callback = new IoTBleConnectionCallback() {
            @Override
            public void onConnectionStateChange(int state) {
                events.add("state " + state);
            }

            @Override
            public void onMtuSize(int mtuSize) {
                events.add("mtu " + mtuSize);
            }

            @Override
            public void onDescriptorWritten(UUID descriptor, byte[] value) {
                events.add("written " + descriptor + " " + hex(value));
            }

            @Override
            public void onDataReceived(UUID characteristic, int mtuSize, byte[] data) {
                events.add("received " + characteristic + " " + hex(data));
            }

            @Override
            public void onDataSent(UUID characteristic, int mtuSize, byte[] data) {
                events.add("sent " + characteristic + " " + hex(data));
            }
        };
        IoTBleDevice device = new IoTBleDevice();
        device.setMac(MAC_TEXT);
        device.setAddrType((byte) 1);

        connection.connect(device, callback);
        // Command 5 carries the MAC and the address type 1; state 1 is reported before any reply
        // arrives.
        assertArrayEquals(cat(MAC, b(1)), dongle.take(5));
        assertEquals(Arrays.asList("state 1"), events);
        dongle.push(5, b(1), MAC);
        await(() -> events.contains("state 2"));
        assertTrue(connection.isConnectionReady());

        connection.discoveryService();
        assertArrayEquals(MAC, dongle.take(8));
        // All three frames arrive in one chunk, so the parser must split them. They are two
        // characteristic frames, ending in 0x0010 and 0x0020, by which later commands address each
        // characteristic, and a command 8 that ends discovery.
        dongle.push(cat(DongleStandIn.frame(9, MAC, uuid(service), uuid(char1), b(0x12, 0x00, 0x10)),
                DongleStandIn.frame(9, MAC, uuid(service), uuid(char2), b(0x08, 0x00, 0x20)),
                DongleStandIn.frame(8, MAC, b(1))));
        // Descriptor discovery runs one characteristic at a time. Command 10 goes out for 0x0010,
        // and only after its end frame does command 10 go out for 0x0020.
        assertArrayEquals(cat(MAC, b(0x00, 0x10)), dongle.take(10));
        dongle.push(cat(DongleStandIn.frame(11, b(0x00, 0x10, 0x00, 0x11), uuid(cccd), b(0, 0)),
                DongleStandIn.frame(10)));
        assertArrayEquals(cat(MAC, b(0x00, 0x20)), dongle.take(10));
        // State 11 waits until the last characteristic's descriptor pass has ended.
        assertFalse(events.contains("state 11"));
        dongle.push(10);
        await(() -> events.contains("state 11"));
        assertEquals(Arrays.asList("state 1", "state 2", "state 10", "state 11"), events);
        assertEquals(service, connection.getBleServices()[0].getUuid());
        assertEquals(2, connection.getBleCharacteristics(service).length);
        // The descriptor's 2-byte value 0x0011 from command 11 is kept as the hex text "0011".
        assertEquals("0011", connection.getBleDescriptorInfo(service, char1, cccd).getIdHandler());
        events.clear();

        connection.requestMtu(185);
        // requestMtu sends the MTU as 2 bytes, here 0, 185; the reply bytes 1, 0, 185 produce
        // onMtuSize(185).
        assertArrayEquals(cat(MAC, b(0, 185)), dongle.take(6));
        dongle.push(6, MAC, b(1, 0, 185));
        await(() -> events.contains("mtu 185"));

        IoTBleGattCharacteristic characteristic = connection.getBleCharacteristics(service, char1);
        // A write goes out as command 14 with the MAC, the characteristic's 0x0010 and the data,
        // and onDataSent fires without waiting for any reply.
        connection.write(characteristic, b(1, 2));
        assertArrayEquals(cat(MAC, b(0x00, 0x10, 1, 2)), dongle.take(14));
        assertTrue(events.contains("sent " + char1 + " 0102"));
        assertTrue(connection.read(characteristic));
        assertArrayEquals(cat(MAC, b(0x00, 0x10)), dongle.take(13));

        connection.enableCharacteristicNotify(service, char1, true);
        assertArrayEquals(cat(MAC, b(0x00, 0x10, 1)), dongle.take(15));
        // The descriptor write is held back until the notify request (command 15) is answered.
        // Only then does command 16 go out, carrying both 0x0010 and the descriptor's 0x0011.
        connection.enableDescriptor(service, char1, cccd, true);
        assertFalse(dongle.hasWritten(16));
        dongle.push(15, MAC, b(0x00, 0x10, 1, 1));
        assertArrayEquals(cat(MAC, b(0x00, 0x10, 0x00, 0x11, 1)), dongle.take(16));
        dongle.push(16, MAC, b(0x00, 0x10, 0x00, 0x11, 1, 1));
        // The reply to command 16 makes onDescriptorWritten report the value as bytes 01 00.
        await(() -> events.contains("written " + cccd + " 0100"));
        // Command 17 carries incoming data for the characteristic at 0x0010, and it is reported as
        // received on char1.
        dongle.push(17, MAC, b(0x00, 0x10, 5, 6));
        await(() -> events.contains("received " + char1 + " 0506"));
        // A second discovery replaces the earlier results: one characteristic frame leaves one
        // characteristic, not three.
        connection.discoveryService();
        assertArrayEquals(MAC, dongle.take(8));
        dongle.push(DongleStandIn.frame(9, MAC, uuid(service), uuid(char1), b(0x12, 0x00, 0x10)));
        assertEquals(1, connection.getBleCharacteristics(service).length);

        // disconnect and close each send command 4 with the MAC; the reply 0 followed by the MAC
        // reports state 4.
        connection.disconnect();
        assertArrayEquals(MAC, dongle.take(4));
        dongle.push(4, b(0), MAC);
        await(() -> events.contains("state 4"));
        connection.close();
        assertArrayEquals(MAC, dongle.take(4));
    }

    /**
     * Checks how frames are read and written. A frame split over two chunks is rebuilt. Frames
     * with a wrong end byte, a wrong second header byte, or a length too short to hold a command
     * produce no answer. The length field counts everything after itself, and the sequence number
     * goes up by one from one request to the next.
     */
    @Test
    void framingRules() throws Exception {
        DongleStandIn dongle = startDongle();
        IoTPlatform.setWifiBleExternalModeBle(events::add);
        assertNotNull(dongle.take(1));
        byte[] first = dongle.lastTaken;
        byte[] split = DongleStandIn.frame(1, b(2));
        // The first chunk ends partway through the sequence number.
        dongle.push(Arrays.copyOfRange(split, 0, 5));
        dongle.push(Arrays.copyOfRange(split, 5, split.length));
        await(() -> events.size() == 1);
        assertEquals(Arrays.asList(true), events);

        IoTPlatform.setWifiBleExternalModeBle(events::add);
        assertNotNull(dongle.take(1));
        byte[] second = dongle.lastTaken;
        byte[] badEnd = DongleStandIn.frame(1, b(1));
        badEnd[badEnd.length - 1] = 0x00;
        byte[] badHeader = DongleStandIn.frame(1, b(1));
        badHeader[1] = 0x68;
        // Both damaged frames carry payload 1, which would answer true. Getting false from the
        // next frame's 0 shows that both were dropped.
        dongle.push(badEnd);
        dongle.push(badHeader);
        dongle.push(1, b(0));
        await(() -> events.size() == 2);
        assertEquals(Arrays.asList(true, false), events);

        // The length field covers the sequence number, command, payload and end byte: the whole
        // frame minus the 2 header bytes and the 2 length bytes.
        assertEquals(second.length - 4, ((second[2] & 0xFF) << 8) | (second[3] & 0xFF));
        int firstSeq = ((first[4] & 0xFF) << 8) | (first[5] & 0xFF);
        assertEquals(firstSeq + 1, ((second[4] & 0xFF) << 8) | (second[5] & 0xFF));
        IoTPlatform.setWifiBleExternalModeBle(events::add);
        assertNotNull(dongle.take(1));
        // Echoing the library's own request back counts as a valid reply, and its payload 1
        // answers true.
        dongle.push(dongle.lastTaken);
        await(() -> events.size() == 3);
        assertEquals(Arrays.asList(true, false, true), events);

        IoTPlatform.setWifiBleExternalModeBle(events::add);
        assertNotNull(dongle.take(1));
        // This frame's length field of 2 covers only the sequence number and leaves no command, so
        // the reply that counts is the 0 that follows.
        dongle.push(b(0x72, 0x67, 0, 2, 0, 1, 1, 0xFF));
        dongle.push(1, b(0));
        await(() -> events.size() == 4);
        assertEquals(Arrays.asList(true, false, true, false), events);
    }
}
