/*
 * Orders group items for the group list. Highlighted items come first, then items with the larger
 * pinned value, then items with the larger index.
 */
package com.yy.iheima.contact;

import com.yy.iheima.chat.GroupChooseAdapter;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
class ChatItemComparator implements Comparator {
    final GroupActivity.LoadGroupsTask owner;

    ChatItemComparator(GroupActivity.LoadGroupsTask owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((GroupChooseAdapter.GroupItem) lhs, (GroupChooseAdapter.GroupItem) rhs);
    }

    public int compareItems(GroupChooseAdapter.GroupItem lhs, GroupChooseAdapter.GroupItem rhs) {
        // Example: for two unhighlighted items with pinned 0 and 1, the pinned 1 item comes first.
        // Equal pinned values fall back to index, so 7 sorts before 3, and equal indexes compare
        // as 0.
        if (lhs.highlighted == rhs.highlighted) {
            if (lhs.pinned < rhs.pinned) {
                return 1;
            }
            if (lhs.pinned != rhs.pinned) {
                return -1;
            }
            if (lhs.index < rhs.index) {
                return 1;
            }
            return lhs.index == rhs.index ? 0 : -1;
        } else if (lhs.highlighted) {
            return -1;
        } else {
            return 1;
        }
    }
}
