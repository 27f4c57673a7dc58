/*
 * Checks how entity classes derive values. IoTElmStateBlock reads a value from its states map when
 * the key is there, otherwise from its B arrays, otherwise from a default. Attribute arrays are
 * created on demand and cleared in fixed groups of keys. Model info merges the attributes of its
 * elements. Code lookups fall back to a default for unknown codes.
 */
package rogo.iot.module.platform;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import rogo.iot.module.platform.define.IoTAttribute;
import rogo.iot.module.platform.define.IoTUtcOffset;
import rogo.iot.module.platform.entity.IoTElementInfo;
import rogo.iot.module.platform.entity.IoTElmStateBlock;
import rogo.iot.module.platform.entity.IoTModelExtraInfo;
import rogo.iot.module.platform.entity.IoTNetworkConnectivity;
import rogo.iot.module.platform.entity.IoTRadioNwkProxy;
import rogo.iot.module.platform.entity.ZbData;
import rogo.iot.module.platform.entity.ZbPaired;

class EntityRulesTest {

    @Test
    void stateReadersPreferStatesThenBlocksThenDefaults() {
        // A fresh block shows the defaults: off, dim 50, 4500 K, hsv 180/0.5/0.5, -1 for
        // temperature and humidity, rssi -999 and no issues.
        IoTElmStateBlock block = new IoTElmStateBlock("s1", 1, 2);
        assertFalse(block.isOn());
        assertEquals(50, block.getDim());
        assertEquals(4500, block.getKelvin());
        assertArrayEquals(new float[]{180f, 0.5f, 0.5f}, block.getHsv());
        assertEquals(-1f, block.getTemp());
        assertEquals(-1, block.getHumid());
        assertEquals(-999, block.getRssi());
        assertFalse(block.hasIssues());

        // B arrays hold their values from index 2 on. B2 {…, 215, 40, 600} gives hue 21.5 (÷10),
        // saturation 0.04 and value 0.6 (÷1000), and the same 215 and 40 are also read as
        // temperature 21.5 and humidity 40.
        block.setB0(new int[]{0, 0, 1});
        block.setB1(new int[]{0, 0, 70, 2700});
        block.setB2(new int[]{0, 0, 215, 40, 600});
        block.setB9(new int[]{0, 0, 88});
        assertTrue(block.isOn());
        assertEquals(70, block.getDim());
        assertEquals(2700, block.getKelvin());
        assertArrayEquals(new float[]{21.5f, 0.04f, 0.6f}, block.getHsv());
        assertEquals(21.5f, block.getTemp());
        assertEquals(40, block.getHumid());
        assertEquals(88, block.getBaterry());

        // Each state array repeats its key at index 0, with the values after it. Once the map is
        // set, its entries win over the B arrays. Key 1 with 0 turns the block off. Key 31 gives
        // hue 1800 / 10 = 180 and saturation 500 / 1000 = 0.5. Key 50 gives temperature 255 / 10 =
        // 25.5. Key 45330 gives rssi -60 from 60.
        HashMap<Integer, int[]> states = new HashMap<>();
        states.put(1, new int[]{1, 0});
        states.put(30, new int[]{30, 80, 3000});
        states.put(31, new int[]{31, 1800, 500, 600});
        states.put(50, new int[]{50, 255, 60});
        states.put(9, new int[]{9, 77});
        states.put(45330, new int[]{45330, 60});
        states.put(128, new int[]{128, 255});
        block.setStates(states);
        assertFalse(block.isOn());
        assertEquals(80, block.getDim());
        assertEquals(3000, block.getKelvin());
        assertArrayEquals(new float[]{180f, 0.5f, 0.6f}, block.getHsv());
        assertEquals(25.5f, block.getTemp());
        assertEquals(60, block.getHumid());
        assertEquals(77, block.getBaterry());
        assertEquals(-60, block.getRssi());
        assertTrue(block.hasIssues());

        // The map is changed after setStates and the block sees the change, so the block reads the
        // same map. With keys 30 and 50 gone, dim and kelvin come from keys 28 and 29, temperature
        // from key 49 (199 / 10 = 19.9), and humidity from key 48.
        states.remove(30);
        states.remove(50);
        states.put(28, new int[]{28, 40});
        states.put(29, new int[]{29, 5000});
        states.put(49, new int[]{49, 199});
        states.put(48, new int[]{48, 30});
        assertEquals(40, block.getDim());
        assertEquals(5000, block.getKelvin());
        assertEquals(19.9f, block.getTemp());
        assertEquals(30, block.getHumid());
    }

    /**
     * getAttrValue(attr, size) creates an array of that size with the key at index 0, and returns
     * the stored array on later calls. The array form puts the given values after the key, and an
     * existing entry comes back unchanged.
     */
    @Test
    void attrValuesAndClearing() {
        IoTElmStateBlock block = new IoTElmStateBlock();
        int[] created = block.getAttrValue(5, 3);
        assertArrayEquals(new int[]{5, 0, 0}, created);
        assertSame(created, block.getAttrValue(5, 3));
        assertArrayEquals(new int[]{7, 1, 2}, block.getAttrValue(7, new int[]{1, 2}));
        assertArrayEquals(new int[]{7, 1, 2}, block.getAttrValue(7, new int[]{9}));
        for (int attr : new int[]{46080, 46081, 46082, 46083, 46095, 45072, 45073, 45074, 45075, 45087}) {
            block.getAttrValue(attr, 2);
        }
        // clearInfoAccessoryUsbDevice drops keys 46080 to 46083 and 46095, and clearInfoNetworkInf
        // drops keys 45072 to 45075 and 45087; keys 5 and 7 stay.
        block.clearInfoAccessoryUsbDevice();
        assertEquals(new TreeSet<>(Arrays.asList(5, 7, 45072, 45073, 45074, 45075, 45087)), new TreeSet<>(block.getStates().keySet()));
        block.clearInfoNetworkInf();
        assertEquals(new TreeSet<>(Arrays.asList(5, 7)), new TreeSet<>(block.getStates().keySet()));
    }

    static IoTElementInfo element(int[] attrs, int[] setting) {
        IoTElementInfo element = new IoTElementInfo();
        element.setAttrs(attrs);
        element.setSetting(setting);
        return element;
    }

    @Test
    void modelPairingNetworkAndLookups() {
        IoTModelExtraInfo extra = new IoTModelExtraInfo();
        HashMap<Integer, IoTElementInfo> elements = new HashMap<>();
        elements.put(1, element(new int[]{1, 2}, new int[]{9}));
        elements.put(2, element(new int[]{2, 3}, null));
        extra.setElmInfos(elements);
        // getAttrs merges every element's attrs without duplicates, so {1, 2} and {2, 3} give 1,
        // 2, 3; the test sorts first, so order is not checked.
        int[] attrs = extra.getAttrs();
        Arrays.sort(attrs);
        assertArrayEquals(new int[]{1, 2, 3}, attrs);
        assertArrayEquals(new int[]{9}, extra.getSettings(1));
        assertNull(extra.getSettings(5));
        assertArrayEquals(new int[0], new IoTModelExtraInfo().getAttrs());
        // An element with null attrs adds nothing, so the count stays 3.
        extra.setAttrs(null);
        elements.put(3, element(null, null));
        assertEquals(3, extra.getAttrs().length);

        // getModels keeps the first string of each entry once, in the order added; "x" is not
        // listed.
        ZbPaired paired = new ZbPaired(0x1234, "p1");
        paired.addZigbeeData(1, new ZbData(new String[]{"A", "x"}, new int[]{1}));
        paired.addZigbeeData(2, new ZbData(new String[]{"A"}, new int[]{2}));
        paired.addZigbeeData(3, new ZbData(new String[]{"B"}, new int[]{3}));
        assertEquals(Arrays.asList("A", "B"), paired.getModels());

        IoTNetworkConnectivity connectivity = new IoTNetworkConnectivity();
        // With no address set, the text is 0.0.0.0. Bytes print unsigned, so (byte) 192 gives 192.
        assertEquals("0.0.0.0", connectivity.getIpV4String());
        connectivity.setIpV4(new byte[]{(byte) 192, (byte) 168, 1, (byte) 200});
        assertEquals("192.168.1.200", connectivity.getIpV4String());

        // Unknown codes map to NONE and UTC_P0 rather than to null.
        assertEquals(IoTRadioNwkProxy.RadioProxyMsgType.TELINK_ZIGBEE, IoTRadioNwkProxy.RadioProxyMsgType.getRadioProxyMsgType(0x21));
        assertEquals(IoTRadioNwkProxy.RadioProxyMsgType.NONE, IoTRadioNwkProxy.RadioProxyMsgType.getRadioProxyMsgType(0x99));
        assertEquals(IoTUtcOffset.UTC_P4_30, IoTUtcOffset.getUtcOffSet(35));
        assertEquals(IoTUtcOffset.UTC_P0, IoTUtcOffset.getUtcOffSet(999));
        assertTrue(IoTAttribute.isEventAttrs(IoTAttribute.ACT_ONOFF));
        assertTrue(IoTAttribute.isEventAttrs(IoTAttribute.EVT_TEMP_HUMID));
        assertFalse(IoTAttribute.isEventAttrs(12345));
    }
}
