/*
 * Int first-in first-out queue on a linked chain with head and tail references and a pool of up to
 * 20 spare nodes, guarded by one private lock object. add, pick, remove and hasNext each hold the
 * lock. removeAndAdd and removeAndAddToFirst first remove one copy of the value, then append it at
 * the tail or put it at the head. Example: [3,5,7] with removeAndAdd(3) becomes [5,7,3], and
 * removeAndAddToFirst(7) then gives [7,5,3].
 */
package rogo.iot.module.platform.collection;

public class ZListFifoInt  {

    private class ItemFifo {
        int value;
        ItemFifo next;

        public ItemFifo(int value) {
            this.value = value;
        }
    }

    private static final int MAX_CACHE = 20;
    private int cacheSize = 0;
    ItemFifo itemFirst;
    ItemFifo itemLast;
    ItemFifo recycleFirst;
    ItemFifo recycleLast;
    /**
     * Monitor for the queue and pool state; every synchronized block in the class locks it.
     */
    private Object object = new Object();
    /**
     * Adds to the tail of the spare chain only while fewer than MAX_CACHE nodes are held; callers
     * clear next first so the queue is not chained into the pool.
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

    /**
     * Runs only while the lock is held, from add or removeAndAddToFirst; reuses the front spare
     * node after resetting its link and value.
     */
    private ItemFifo getRecycleItem(int value) {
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

    public void removeAndAdd(int value) {
        if (itemFirst != null) {
            remove(value);
        }
        // the list may have been filled since the check: add appends under the lock
        add(value);
    }

    public void removeAndAddToFirst(int value) {
        if (itemFirst != null) {
            remove(value);
        }
        synchronized (object) {
            // the list may have been filled since the check: put the value in front of what is there
            if (itemFirst == null) {
                itemFirst = getRecycleItem(value);
                itemLast = itemFirst;
            } else {
                ItemFifo itemFifo = getRecycleItem(value);
                itemFifo.next = itemFirst;
                itemFirst = itemFifo;
            }
        }
    }

    public void add(int value) {
        synchronized (object) {
            ItemFifo item = getRecycleItem(value);
            if (itemFirst == null) {
                itemFirst = item;
                itemLast = itemFirst;
            } else {
                itemLast.next = item;
                itemLast = itemLast.next;
            }
        }
    }

    public boolean hasNext() {
        synchronized (object) {
            return itemFirst != null;
        }
    }

    /**
     * Returns -1 when empty, and -1 can also be stored, so callers check hasNext first. The taken
     * node is not pooled.
     */
    public int pick() {
        synchronized (object) {
            if (itemFirst != null) {
                int value = itemFirst.value;
                itemFirst = itemFirst.next;
                if (itemFirst == null) {
                    itemLast = null;
                }
                return value;
            }
            return -1;
        }
    }

    public boolean remove(int value) {
        synchronized (object) {
            if (itemFirst == null) {
                return false;
            }
            return removeInternal(value);
        }
    }

    /**
     * The caller holds the lock and has checked that the queue is not empty. Only the first match
     * is removed: the walk keeps current as the predecessor and moves itemLast back when the tail
     * is unlinked.
     */
    private boolean removeInternal(int value) {
        ItemFifo current = itemFirst;
        if (value == current.value) {
            ItemFifo remove = itemFirst;
            itemFirst = itemFirst.next;
            if (itemFirst == null) {
                itemLast = null;
            }
            remove.next = null;
            recycleItem(remove);
            return true;
        }
        while (current.next != null) {
            if (current.next.value == value) {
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
     * Prints each value from head to tail to standard output.
     */
    public void printOrder() {
        if (itemFirst != null) {
            ItemFifo current = itemFirst;
            while (current != null) {
                System.out.println("ItemFifo : " + current.value);
                current = current.next;
            }
        }
    }
}
