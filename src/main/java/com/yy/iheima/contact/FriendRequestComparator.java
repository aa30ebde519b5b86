/*
 * Orders friend requests so that handled ones (handled == 1) sort after all others, leaving the
 * rest of the order unchanged.
 */
package com.yy.iheima.contact;

import com.yy.iheima.contacts.ContactNotice;

import java.util.Comparator;

class FriendRequestComparator implements Comparator {
    final FriendRequestListAdapter adapter;
    FriendRequestComparator(FriendRequestListAdapter adapter) {
        this.adapter = adapter;
    }
    public int compare(Object o, Object o1) {
        ContactNotice contactnotice = (ContactNotice)o;
        ContactNotice contactnotice1 = (ContactNotice)o1;
        int i = 0;
        // Example: handled 1 against 0 gives 1, so the handled request goes later; 0 against 3
        // gives 0, since only the value 1 is ranked.
        if(contactnotice.handled != contactnotice1.handled) {
            if(contactnotice.handled == 1) {
                i = 1;
            } else if(contactnotice1.handled == 1) {
                i = -1;
            } else {
                i = 0;
            }
        }
        return i;
    }
}
