/*
 * Orders gifts in ascending sort_key. For example, keys 5 and 2 compare as 5 - 2 = 3, so the gift
 * with key 2 comes first.
 */
package sg.bigo.xhalo.iheima.gift;

import java.util.Comparator;

import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;

class AllGiftSortComparator implements Comparator {
    final AllGiftListCallback callback;
    AllGiftSortComparator(AllGiftListCallback callback) {
        this.callback = callback;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSortKey((VGiftInfo) lhs, (VGiftInfo) rhs);
    }

    public int compareSortKey(VGiftInfo itemInfo1, VGiftInfo itemInfo2) {
        return itemInfo1.sort_key - itemInfo2.sort_key;
    }
}
