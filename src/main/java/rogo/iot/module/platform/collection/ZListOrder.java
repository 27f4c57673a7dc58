/*
 * Keeps data items in a singly linked chain sorted by ascending integer index, so entries whose
 * index has been reached can be taken from the front in order. add inserts under a private lock,
 * and pickFirstItem detaches the head once its index is at most a given bound. The caller can pass
 * taken nodes back to recycleItem, which pools up to 10 of them for getRecycleItem to reuse.
 */
package rogo.iot.module.platform.collection;

import rogo.iot.module.platform.ILogR;

public abstract class ZListOrder<DA> {

    private final String TAG = "ZListOrder";

    public class ZOderItem {
        private int itemIdx;
        private DA itemData;
        private ZOderItem itemNext;

        public ZOderItem(int itemIdx, DA itemData) {
            this.itemIdx = itemIdx;
            this.itemData = itemData;
        }

        public ZOderItem(int itemIdx, DA itemData, ZOderItem itemNext) {
            this.itemIdx = itemIdx;
            this.itemData = itemData;
            this.itemNext = itemNext;
        }

        /**
         * Inserts without changing any reference to this node: when the new index is smaller, this
         * node's contents move into a new following node and this node takes the new data. An
         * equal index goes after the existing ones. Example: chain 2,5 with add(3) reaches node 5,
         * which becomes 3 followed by a new node 5.
         */
        private void add(int idx, DA item) {
            if (idx < this.itemIdx) {
                this.itemNext = getRecycleItem(this.itemIdx, this.itemData,  itemNext);
                this.itemIdx = idx;
                this.itemData = item;

            } else {
                if (itemNext == null) {
                    itemNext = getRecycleItem(idx, item, null);
                } else
                    itemNext.add(idx, item);
            }
        }

        public int getItemIdx() {
            return itemIdx;
        }

        public void setItemIdx(int itemIdx) {
            this.itemIdx = itemIdx;
        }

        public DA getItemData() {
            return itemData;
        }

        public void setItemData(DA itemData) {
            this.itemData = itemData;
        }

        public ZOderItem getItemNext() {
            return itemNext;
        }

        public void setItemNext(ZOderItem itemNext) {
            this.itemNext = itemNext;
        }

    }

    private ZOderItem items;
    private int cacheSize = 0;
    private final int MAX_CACHE = 10;
    private ZOderItem recycleItem;
    private Object object = new Object();

    public ZOderItem pickFirstItem(int firstIdx) {
        synchronized (object) {
            if (items == null) {
                return null;
            }
            if (items.itemIdx <= firstIdx) {
                ZOderItem first = items;
                items = items.itemNext;
                first.itemNext = null;
                return first;
            }
            return null;
        }
    }

    /**
     * Same test as pickFirstItem, but without taking the lock.
     */
    public boolean hasItem(int firstIdx) {
        return (items != null && items.itemIdx <= firstIdx);
    }

    public void recycleItem(ZOderItem item) {
        synchronized (object) {
            if (cacheSize < MAX_CACHE) {
                ILogR.D(TAG, "recycleItem", item.itemIdx);
                item.itemNext = recycleItem;
                recycleItem = item;
                cacheSize++;
            }
        }
    }

    /**
     * Called from add while the lock is held; pops the top pool node, or allocates one when the
     * pool is empty.
     */
    public ZOderItem getRecycleItem(int itemIdx, DA data, ZOderItem itemNext) {
        ZOderItem item;
        if (recycleItem != null) {
            ILogR.D(TAG, "getRecycleItem", recycleItem.itemIdx);
            item = recycleItem;
            item.itemIdx = itemIdx;
            item.itemData = data;
            recycleItem = recycleItem.itemNext;
            item.itemNext = itemNext;
            cacheSize--;
        } else {
            cacheSize = 0;
            item = new ZOderItem(itemIdx, data, itemNext);
        }
        return item;
    }

    public void add(int idx, DA data) {
        synchronized (object) {
            if (items == null) {
                items = getRecycleItem(idx, data, null);
            } else {
                items.add(idx, data);
            }
        }
    }
}
