/*
 * Generic first-in first-out queue on a singly linked chain with head and tail references, plus a
 * second chain of spare nodes that are reused before allocating. Equality for remove and
 * removeAndAdd comes from the subclass's isSame. remove hands unlinked nodes to the spare chain,
 * capped at MAX_CACHE (20 unless given to the constructor), and getRecycleItem takes them back
 * from its front.
 */
package rogo.iot.module.platform.collection;

public abstract class ZListFifo<V> {

    private class ItemFifo {
        V value;
        ItemFifo next;

        public ItemFifo(V value) {
            this.value = value;
        }
    }

    private int MAX_CACHE = 20;
    private int cacheSize = 0;
    ItemFifo itemFirst;
    ItemFifo itemLast;
    ItemFifo recycleFirst;
    ItemFifo recycleLast;
    public ZListFifo() {
    }

    public ZListFifo(int maxCache) {
        MAX_CACHE = maxCache;
    }

    /**
     * Appends to the tail of the spare chain; callers clear the node's next first, otherwise the
     * rest of the queue would be chained into the pool.
     */
    private void recycleItem(ItemFifo itemFifo) {
        if (cacheSize < MAX_CACHE) {
            cacheSize++;
            if (recycleFirst == null) {
                recycleFirst = itemFifo;
                recycleLast = recycleFirst;
            } else {
                recycleLast.next = itemFifo;
                recycleLast = recycleLast.next;
            }
        }
    }

    private ItemFifo getRecycleItem(V value) {
        if (recycleFirst == null) {
            cacheSize = 0;
            return new ItemFifo(value);
        } else {
            cacheSize--;
            ItemFifo itemFifo = recycleFirst;
            recycleFirst = recycleFirst.next;
            if (recycleFirst == null) {
                recycleLast = null;
            }
            itemFifo.next = null;
            itemFifo.value = value;
            return itemFifo;
        }
    }

    public void removeAndAdd(V value) {
        if (itemFirst == null) {
            itemFirst = getRecycleItem(value);
            itemLast = itemFirst;
        } else {
            // If value was the only element, remove empties the queue and nulls itemLast, so there
            // is no tail to append to and the head is set instead. Example: [a] then
            // removeAndAdd(a) takes this path, while [a,b] then removeAndAdd(a) gives [b,a].
            remove(value);
            if (itemFirst == null) {
                itemFirst = getRecycleItem(value);
                itemLast = itemFirst;
            } else {
                itemLast.next = getRecycleItem(value);
                itemLast = itemLast.next;
            }
        }
    }

    public void add(V value) {
        ItemFifo item = getRecycleItem(value);
        if (itemFirst == null) {
            itemFirst = item;
            itemLast = itemFirst;
        } else {
            itemLast.next = item;
            itemLast = itemLast.next;
        }
    }

    public boolean hasNext() {
        return itemFirst != null;
    }

    /**
     * Returns null when empty, so check hasNext first if null may be stored. The taken node is not
     * put back in the pool.
     */
    public V pick() {
        if (itemFirst != null) {
            V value = itemFirst.value;
            itemFirst = itemFirst.next;
            if (itemFirst == null) {
                itemLast = null;
            }
            return value;
        }
        return null;
    }

    public boolean remove(V value) {
        if (itemFirst == null) {
            return false;
        }
        return removeInternal(value);
    }

    private boolean removeInternal(V value) {
        ItemFifo current = itemFirst;
        if (isSame(value, current.value)) {
            ItemFifo remove = itemFirst;
            itemFirst = itemFirst.next;
            if (itemFirst == null) {
                itemLast = null;
            }
            remove.next = null;
            recycleItem(remove);
            return true;
        }
        // Walks with current as the predecessor so a match can be unlinked; unlinking the last
        // node moves itemLast back to current.
        while (current.next != null) {
            if (isSame(current.next.value, value)) {
                ItemFifo remove = current.next;
                current.next = current.next.next;
                if (current.next == null) {
                    itemLast = current;
                }
                remove.next = null;
                recycleItem(remove);
                return true;
            }
            current = current.next;
            if (current == null) {
                return false;
            }
        }
        return false;
    }

    public void clear() {
        itemFirst = null;
        itemLast = null;
    }

    /**
     * Called with the stored value on either side, so implementations should be symmetric.
     */
    protected abstract boolean isSame(V first, V second);
}
