/*
 * Tests the ordered and FIFO collections by adding, removing and draining items, then comparing
 * the drained order. ZMapOrder and ZListOrder hand out items whose index is within a given bound,
 * lowest index first. ZListFifo and ZListFifoInt keep insertion order and can move an item to the
 * end or the front. ZHashSetInt keeps one copy of each value.
 */
package rogo.iot.module.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import rogo.iot.module.platform.collection.ZHashSetInt;
import rogo.iot.module.platform.collection.ZListFifo;
import rogo.iot.module.platform.collection.ZListFifoInt;
import rogo.iot.module.platform.collection.ZListOrder;
import rogo.iot.module.platform.collection.ZMapOrder;

class CollectionsTest {

    /**
     * Each peakFirstItem call takes the item out, which is what ends the loop once no item's index
     * is within idx.
     */
    static List<String> drain(ZMapOrder<String, String> map, int idx) {
        List<String> out = new ArrayList<>();
        for (ZMapOrder<String, String>.ZMapItem item = map.peakFirstItem(idx); item != null; item = map.peakFirstItem(idx)) {
            out.add(item.getItemIdx() + item.getItemData());
        }
        return out;
    }

    @Test
    void mapOrderKeepsItemsByIndexAndIdOnce() {
        // Items are matched by id equality, so adding an existing id replaces the earlier entry
        // instead of adding a second one.
        ZMapOrder<String, String> map = new ZMapOrder<String, String>() {
            @Override
            protected boolean isSameItem(String id, String id1) {
                return id.equals(id1);
            }
        };
        map.add(5, "a", "A");
        map.add(2, "b", "B");
        map.add(8, "c", "C");
        map.add(9, "d", "D");
        // Id c moves from index 8 to index 1 with data C1, and id b moves from 2 to 7. With bound
        // 6, only 1C1 and 5A come out, lowest first.
        map.add(1, "c", "C1");
        map.add(7, "b", "B2");
        // Bound 0 is below every index, so nothing comes out.
        assertNull(map.peakFirstItem(0));
        assertEquals(Arrays.asList("1C1", "5A"), drain(map, 6));
        map.add(3, "e", "E");
        map.add(4, "f", "F");
        // Removal is by id: e goes, and b at index 7 goes, leaving 4F and 9D.
        map.removeItem("e");
        map.removeItem("b");
        assertEquals(Arrays.asList("4F", "9D"), drain(map, 100));
    }

    @Test
    void listOrderPicksByIndex() {
        ZListOrder<String> list = new ZListOrder<String>() {
        };
        list.add(3, "x");
        list.add(1, "y");
        list.add(2, "z");
        // Every index is above 0, so nothing is picked. With bound 5, items come out by index 1,
        // 2, 3 rather than in insertion order.
        assertNull(list.pickFirstItem(0));
        List<String> out = new ArrayList<>();
        for (ZListOrder<String>.ZOderItem item = list.pickFirstItem(5); item != null; item = list.pickFirstItem(5)) {
            out.add(item.getItemData());
        }
        assertEquals(Arrays.asList("y", "z", "x"), out);
    }

    @Test
    void fifoListsRemoveAndReorder() {
        ZListFifo<String> fifo = new ZListFifo<String>() {
            @Override
            protected boolean isSame(String first, String second) {
                return first.equals(second);
            }
        };
        ZListFifoInt ints = new ZListFifoInt();
        for (int i = 1; i <= 4; i++) {
            fifo.add("" + i);
            ints.add(i);
        }
        // After removing 2, 4 and 1, only 3 remains. Adding 5 gives 3, 5, and removeAndAdd moves 3
        // to the end, so the picks are 5 then 3.
        fifo.remove("2");
        fifo.remove("4");
        fifo.remove("1");
        fifo.add("5");
        fifo.removeAndAdd("3");
        List<String> out = new ArrayList<>();
        while (fifo.hasNext()) {
            out.add(fifo.pick());
        }
        assertEquals(Arrays.asList("5", "3"), out);

        ints.remove(2);
        ints.remove(4);
        ints.remove(1);
        ints.add(5);
        ints.add(6);
        // Starting from 3, 5, 6, removeAndAdd(3) gives 5, 6, 3, and removeAndAddToFirst(6) then
        // gives 6, 5, 3.
        ints.removeAndAdd(3);
        ints.removeAndAddToFirst(6);
        List<Integer> outInts = new ArrayList<>();
        while (ints.hasNext()) {
            outInts.add(ints.pick());
        }
        assertEquals(Arrays.asList(6, 5, 3), outInts);
    }

    @Test
    void hashSetIntKeepsOneOfEach() {
        ZHashSetInt set = new ZHashSetInt();
        // Repeated adds are dropped, and removeFirst returns values in the order they were first
        // added.
        for (int number : new int[]{1, 2, 1, 3, 2, 3}) {
            set.add(number);
        }
        List<Integer> out = new ArrayList<>();
        while (set.hasNext()) {
            out.add(set.removeFirst());
        }
        assertEquals(Arrays.asList(1, 2, 3), out);
        set.add(4);
        assertEquals(4, set.removeFirst());
        assertFalse(set.hasNext());
    }
}
