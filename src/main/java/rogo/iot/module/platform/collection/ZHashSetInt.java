/*
 * Keeps a set of distinct ints as a singly linked chain in insertion order, with a small stack of
 * spare nodes. add walks the chain recursively and appends a node only when no node already holds
 * the number. removeFirst pops the head and hands its node to the spare stack. getRecycleItem
 * takes spare nodes before allocating new ones.
 */
package rogo.iot.module.platform.collection;

public class ZHashSetInt {

    public class ItemHashSet {
        private int number;
        private ItemHashSet next;
        public ItemHashSet(int number) {
            this.number = number;
        }

        /**
         * Stops without change on a match and otherwise appends at the tail, so each add takes one
         * step per stored number.
         */
        private void add(int number) {
            if (next == null) {
                next = getRecycleItem(number);
            } else if (next.number != number) {
                next.add(number);
            }
        }

        private void remove(int number) {
            if (next != null) {
                if (next.number == number) {
                    next = next.next;
                } else
                    next.remove(number);
            }
        }
    }

    private int MAX_CACHE = 10;
    private int sizeCache = 0;
    private ItemHashSet items;
    private ItemHashSet recycleItem;

    public void add(int number) {
        if (items == null) {
            items = getRecycleItem(number);
        } else if (items.number != number) {
            items.add(number);
        }
    }

    public void remove(int number) {
        if (items != null) {
            if (items.number == number) {
                items = items.next;
            } else {
                items.remove(number);
            }
        }
    }

    public boolean hasNext() {
        return items != null;
    }

    /**
     * Requires hasNext() to be true: on an empty set items is null, and reading its number throws
     * NullPointerException.
     */
    public int removeFirst() {
        int number = items.number;
        ItemHashSet temp = items;
        items = items.next;
        // Cleared so the pooled node does not link the rest of the set into the spare stack.
        temp.next = null;
        recycleItem(temp);
        return number;
    }
    /**
     * Pushes onto the spare stack only while fewer than MAX_CACHE (10) nodes are held; any extra
     * node is left for garbage collection.
     */
    public void recycleItem(ItemHashSet item) {
        if (sizeCache < MAX_CACHE) {
            if (recycleItem != null) {
                item.next = recycleItem;
            }
            recycleItem = item;
            sizeCache++;
        }
    }

    private ItemHashSet getRecycleItem(int number) {
        if (recycleItem == null) {
            sizeCache = 0;
            return new ItemHashSet(number);
        }
        ItemHashSet item = recycleItem;
        recycleItem = recycleItem.next;
        item.number = number;
        item.next = null;
        sizeCache--;
        return item;
    }

    public void clear() {
        items = null;
    }

}
