package com.yy.iheima.contact;

import com.yy.iheima.contacts.SimpleContactStruct;

import java.util.Comparator;

/** Orders members: the owner, then the admins, then the others, each by their sort pinyin. */
class MemberComparator implements Comparator<SimpleContactStruct> {
    final GroupMemberActivity activity;

    MemberComparator(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(SimpleContactStruct a, SimpleContactStruct b) {
        // The lower role value sorts first; pinyin only breaks ties within a role.
        int roleA = activity.getMemberRole(a);
        int roleB = activity.getMemberRole(b);
        if (roleA != roleB) {
            return roleA - roleB;
        }
        // A null pinyin counts as empty, so it sorts first within its role.
        String pa = a.pinyin == null ? "" : a.pinyin;
        String pb = b.pinyin == null ? "" : b.pinyin;
        return pa.compareToIgnoreCase(pb);
    }
}
