/*
 * Tests two static IoTPlatform features through the shared TestHost. The first checks that
 * startPlatformService asks the host to start only when no start is done or pending. It also
 * checks that callbacks wait until the host reports a start, and that each host event reaches
 * every registered callback. The second maps a USB product name, plus optional tty paths, to an
 * accessory description. It then checks that a host accessory manager is asked only about names
 * the built-in lookup does not resolve.
 */
package rogo.iot.module.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import rogo.iot.module.platform.entity.IoTAccessoryUsbDevice;
import rogo.iot.module.platform.entity.IoTUsbInfo;

class PlatformTest {

    /**
     * Records each lifecycle event as "name event" in a shared list, so the order and count across
     * several callbacks can be checked together.
     */
    static class ServiceRecorder implements IoTPlatform.IoTPlatformServiceCallback {
        final List<String> events;
        final String name;

        ServiceRecorder(List<String> events, String name) {
            this.events = events;
            this.name = name;
        }

        @Override
        public void onPlatformServiceStarted() {
            events.add(name + " started");
        }

        @Override
        public void onPlatformServiceDisconnected() {
            events.add(name + " disconnected");
        }

        @Override
        public void onPlatformServiceDestroyed() {
            events.add(name + " destroyed");
        }
    }

    @Test
    void platformServiceStartsOnceAndFansOut() {
        TestHost host = TestHost.get();
        List<String> events = new ArrayList<>();
        // Counts are compared against the value read here because TestHost is shared and another
        // test may already have started the service.
        int starts = host.startServiceCount;
        IoTPlatform.startPlatformService(new ServiceRecorder(events, "a"));
        assertEquals(starts + 1, host.startServiceCount);
        // Simulates the host reporting the service up. Callback a, registered while the start was
        // pending, is told then.
        host.serviceCallback.onPlatformServiceStarted();
        // Registered after the start, so the host is not asked again and b is told at once.
        IoTPlatform.startPlatformService(new ServiceRecorder(events, "b"));
        assertEquals(starts + 1, host.startServiceCount);
        assertEquals(Arrays.asList("a started", "b started"), events);
        events.clear();

        host.serviceCallback.onPlatformServiceDisconnected();
        // Compared as sets because the fan-out order is not fixed by this test.
        assertEquals(new HashSet<>(Arrays.asList("a disconnected", "b disconnected")), new HashSet<>(events));
        events.clear();
        host.serviceCallback.onPlatformServiceDestroyed();
        assertEquals(new HashSet<>(Arrays.asList("a destroyed", "b destroyed")), new HashSet<>(events));
        // After destroyed, the next call asks the host again. Callback d, registered while that
        // start is pending, receives nothing yet.
        IoTPlatform.startPlatformService(new ServiceRecorder(events, "c"));
        assertEquals(starts + 2, host.startServiceCount);
        events.clear();
        IoTPlatform.startPlatformService(new ServiceRecorder(events, "d"));
        assertTrue(events.isEmpty(), "not started yet");
        host.serviceCallback.onPlatformServiceStarted();
        // The second start notifies all four callbacks, a and b included, so destroyed does not
        // drop earlier registrations. The size check rules out duplicates.
        assertEquals(new HashSet<>(Arrays.asList("a started", "b started", "c started", "d started")), new HashSet<>(events));
        assertEquals(4, events.size());
    }

    /**
     * Builds an IoTUsbInfo from the name and ttys (no ttys means null). It flattens the accessory
     * into "productId type" followed by one "msgType/nwkType/connectType/baudRate/port" entry per
     * radio proxy, joined by commas, or returns null when nothing matches.
     */
    static String describe(String productName, String... ttys) {
        IoTUsbInfo info = new IoTUsbInfo();
        info.setProductName(productName);
        info.setTtys(ttys.length == 0 ? null : ttys);
        IoTAccessoryUsbDevice accessory = IoTPlatform.getAccessoryUsbDevice(info);
        if (accessory == null) {
            return null;
        }
        return accessory.getProductId() + " " + accessory.getType() + " " + Arrays.stream(accessory.getRadioNwkProxyUsbs())
                .map(p -> p.getRadioProxyMsgType() + "/" + p.getRadioNwkType() + "/" + p.getConnectType() + "/"
                        + p.getBaudRate() + "/" + p.getPort())
                .collect(Collectors.joining(","));
    }

    @Test
    void usbDongleRecognition() {
        TestHost.get();
        String zigbeeMesh = "RGUBZBBM010101 2 TELINK_ZIGBEE_MESH/3/USB_UART/115200/0";
        String dual = "PLRGUBZBBM010101 2 TELINK_ZIGBEE/3/USB_UART/115200/0,TELINK_MESH/1/USB_UART/115200/1";
        assertEquals(zigbeeMesh, describe("RogoUSBDongle"));
        assertEquals("PLRGUBZB010101 2 TELINK_ZIGBEE/3/USB_CDC/115200/0", describe("TelinkUSBDongle"));
        // The same two radios as dual, but with the ports swapped.
        assertEquals("PLRGUBZBBM010101 2 TELINK_ZIGBEE/3/USB_UART/115200/1,TELINK_MESH/1/USB_UART/115200/0",
                describe("USB Dual_Serial"));
        assertEquals(dual, describe("PLRGUBZBBM010101"));
        assertEquals(dual, describe("FPTSHRGUZB01"));
        assertEquals(dual, describe("FPTZBBM010101"));
        assertEquals(zigbeeMesh, describe("RGUBZBBM010101"));
        // Passing tty paths changes the connect type to OS_TTY and keeps the ports, while the same
        // name without ttys gives USB_UART.
        assertEquals("PLRGUBZBBM010101 2 TELINK_ZIGBEE/3/OS_TTY/115200/0,TELINK_MESH/1/OS_TTY/115200/1",
                describe("PLRGUBZBBM010101", "/dev/ttyUSB0", "/dev/ttyUSB1"));
        assertEquals("PLRGUBZB010101 2 TELINK_ZIGBEE/3/OS_TTY/115200/0", describe("TelinkUSBDongle", "/dev/ttyACM0"));

        assertNull(describe("Unknown"));
        List<String> asked = new ArrayList<>();
        IoTAccessoryUsbDevice hostAccessory = new IoTAccessoryUsbDevice();
        // From here on a host manager answers any lookup and records the name it was asked about.
        IoTPlatform.setAccessoryManager(info -> {
            asked.add(info.getProductName());
            return hostAccessory;
        });
        try {
            IoTUsbInfo unknown = new IoTUsbInfo();
            unknown.setProductName("Unknown");
            assertSame(hostAccessory, IoTPlatform.getAccessoryUsbDevice(unknown));
            assertSame(hostAccessory, IoTPlatform.getAccessoryUsbDevice(new IoTUsbInfo()));
            describe("RogoUSBDongle");
            // The manager was asked about the unknown name and the nameless info but not about the
            // known product, so the built-in lookup comes first.
            assertEquals(Arrays.asList("Unknown", null), asked);
        } finally {
            // Reset so that later tests see the lookup without a host manager.
            IoTPlatform.setAccessoryManager(null);
        }
    }
}
