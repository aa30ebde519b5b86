package com.yy.iheima.contact;

import com.yy.iheima.contact.MemberListAdapter.MemberListItem;

import java.util.Comparator;

/** Orders search hits by how they matched (name first, initials last), then by sort key. */
class SearchResultComparator implements Comparator<MemberListItem> {
    final GroupMemberActivity activity;

    SearchResultComparator(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(MemberListItem a, MemberListItem b) {
        if (a.matchType != b.matchType) {
            // A lower matchType sorts first. Only when the types are equal does the sort key
            // decide.
            return a.matchType - b.matchType;
        }
        // A null sort key is treated as "", which sorts before any non-empty key.
        String ka = a.sortKey == null ? "" : a.sortKey;
        String kb = b.sortKey == null ? "" : b.sortKey;
        return ka.compareTo(kb);
    }
}
