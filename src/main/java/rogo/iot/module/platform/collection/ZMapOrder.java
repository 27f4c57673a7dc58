/*
 * Keeps entries of an index, an id and data in a singly linked chain sorted by ascending index,
 * and add keeps each id at most once. add inserts under a private lock and drops or overwrites any
 * entry that already has the id. peakFirstItem detaches the head once its index is at most a given
 * bound, and removeItem unlinks an entry by id. Unlinked nodes can be pooled through recycleItem,
 * up to 10 of them, and getRecycleItem reuses them before allocating. Id equality comes from the
 * subclass's isSameItem.
 */
package rogo.iot.module.platform.collection;

import rogo.iot.module.platform.ILogR;

public abstract class ZMapOrder <ID, DA> {

    private final String TAG = "ZMapOrder";

    public class ZMapItem {
        private int itemIdx;
        private ID itemId;
        private DA itemData;
        private ZMapItem itemNext;

        public ZMapItem(int itemIdx, ID itemId, DA itemData, ZMapItem itemNext) {
            this.itemIdx = itemIdx;
            this.itemId = itemId;
            this.itemData = itemData;
            this.itemNext = itemNext;
        }

        private ZMapItem get(ID id) {
            if (isSameItem(itemId, id)) {
                return this;
            } else if (itemNext != null) {
                return itemNext.get(id);
            }
            return null;
        }
        private ZMapItem get(int idx) {
            if (itemIdx == idx) {
                return this;
            } else if (itemNext != null) {
                return itemNext.get(idx);
            }
            return null;
        }
        private void setValue(int idx, ID id, DA item) {
            this.itemIdx = idx;
            this.itemId = id;
            this.itemData = item;
        }
        /**
         * Recursive ordered insert that also removes the id's old entry. A smaller index is placed
         * here: if this node has the same id it is overwritten, otherwise its contents move into a
         * new following node and a later entry with the id is unlinked. Example: (1,A),(4,B) with
         * add(2,B) overwrites node 4 and gives (1,A),(2,B).
         */
        private void add(int idx, ID id, DA item) {
            if (idx < this.itemIdx) {
                if (isSameItem(this.itemId, id)) {
                    setValue(idx, id, item);
                } else {
                    this.itemNext = getRecycleItem(this.itemIdx, this.itemId, this.itemData, itemNext);
                    setValue(idx, id, item);
                    this.itemNext.removeItemInternal(id);
                }
            } else {
                // The same id at an earlier or equal index must leave this position. With no
                // successor the entry is overwritten; otherwise the successor's contents are
                // pulled in and the insert restarts here. Example: (1,A),(4,B) with add(5,A) gives
                // (4,B),(5,A).
                if (isSameItem(this.itemId, id)) {
                    if (itemNext == null) {
                        setValue(idx, id, item);
                        return;
                    } else {
                        setValue(itemNext.itemIdx, itemNext.itemId, itemNext.itemData);
                        itemNext = itemNext.itemNext;
                        // this node now holds the following entry, so insert again from here to keep the order
                        add(idx, id, item);
                        return;
                    }
                }
                if (itemNext == null) {
                    itemNext = getRecycleItem(idx, id, item, null);
                } else
                    itemNext.add(idx, id, item);
            }
        }

        /**
         * Removes the first later node whose id matches and returns it to the pool; the node this
         * is called on is not checked.
         */
        private void removeItemInternal(ID id) {
            if (itemNext != null) {
                if (isSameItem(id, itemNext.itemId)) {
                    ZMapItem next = itemNext;
                    itemNext = itemNext.itemNext;
                    recycleItem(next);
                } else {
                    itemNext.removeItemInternal(id);
                }
            }
        }

        public int getItemIdx() {
            return itemIdx;
        }

        public void setItemIdx(int itemIdx) {
            this.itemIdx = itemIdx;
        }

        public ID getItemId() {
            return itemId;
        }

        public void setItemId(ID itemId) {
            this.itemId = itemId;
        }

        public DA getItemData() {
            return itemData;
        }

        public void setItemData(DA itemData) {
            this.itemData = itemData;
        }

    }

    private ZMapItem items;
    private int cacheSize = 0;
    private final int MAX_CACHE = 10;
    private ZMapItem recycleItem;

    private Object object = new Object();

    /**
     * Pushes onto the pool stack by overwriting itemNext, so the node must already be unlinked and
     * must not be used by the caller afterwards.
     */
    public void recycleItem(ZMapItem item) {
        synchronized (object) {
            if (cacheSize < MAX_CACHE) {
                item.itemNext = recycleItem;
                recycleItem = item;
                cacheSize++;
                ILogR.D(TAG, "recycleItem", cacheSize);
            }
        }
    }

    private ZMapItem getRecycleItem(int idx, ID id, DA data, ZMapItem itemNext) {
        ZMapItem item;
        if (recycleItem != null) {
            item = recycleItem;
            item.setItemIdx(idx);
            item.setItemId(id);
            item.setItemData(data);
            recycleItem = recycleItem.itemNext;
            item.itemNext = itemNext;
            cacheSize--;
        } else {
            cacheSize = 0;
            item = new ZMapItem(idx, id, data, itemNext);
        }
        ILogR.D(TAG, "getRecycleItem", cacheSize);
        return item;
    }

    /**
     * Both lookups walk the chain recursively without the lock and return the first match or null;
     * get(int) finds the earliest entry with that index.
     */
    public ZMapItem get(ID id) {
        if (items == null) {
            return null;
        }
        return items.get(id);
    }

    public ZMapItem get(int idx) {
        if (items == null) {
            return null;
        }
        return items.get(idx);
    }

    public void add(int idx, ID id, DA data) {
        synchronized (object) {
            if (items == null) {
                items = getRecycleItem(idx, id, data, null);
            } else {
                items.add(idx, id, data);

            }
        }
    }

    public ZMapItem peakFirstItem(int firstIdx) {
        synchronized (object) {
            if (items == null) {
                return null;
            }
            if (items.itemIdx <= firstIdx) {
                ZMapItem first = items;
                items = items.itemNext;
                first.itemNext = null;
                return first;
            }
            return null;
        }
    }

    public void removeItem(ID id) {
        synchronized (object) {
            if (items == null) {
                return;
            }
            if (isSameItem(items.itemId, id)) {
                items = items.itemNext;
            } else {
                items.removeItemInternal(id);
            }
        }
    }

    public boolean hasItem(int firstIdx) {
        return (items != null && items.itemIdx <= firstIdx);
    }

    /**
     * Called with the stored id on either side, so implementations should be symmetric.
     */
    protected abstract boolean isSameItem(ID id, ID id1);

    public ZMapItem getItems() {
        return items;
    }

    /**
     * Replaces the whole chain without taking the lock; the given chain should already be sorted
     * by index with distinct ids for add and peakFirstItem to behave.
     */
    public void setItems(ZMapItem items) {
        this.items = items;
    }
}
