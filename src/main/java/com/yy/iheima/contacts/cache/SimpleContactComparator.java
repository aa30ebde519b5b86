/*
 * Orders SimpleContactStruct entries by phone: user phones first, friend phones next, then one's
 * own phone and all others. Equal categories compare the phone strings when both are present.
 */
package com.yy.iheima.contacts.cache;

import com.yy.iheima.contacts.SimpleContactStruct;

import java.util.Comparator;

final class SimpleContactComparator implements Comparator{
    private ContactPool normalizer;
    private String selfPhone;

    SimpleContactComparator() {
        normalizer = ContactPool.getInstance();
        selfPhone = ContactPool.getInstance().getSelfPhone();
    }

    public int compare(Object a, Object b) {
        return this.compareStructs((SimpleContactStruct)a, (SimpleContactStruct)b);
    }

    public int compareStructs(SimpleContactStruct a, SimpleContactStruct b) {
        int ca = this.getCategory(a);
        int cb = this.getCategory(b);
        // Categories lie in 1..3, so the subtraction cannot overflow. A null phone on either side
        // leaves an equal-category pair tied.
        int result = ca - cb;
        if(result == 0 && a.phone != null && b.phone != null) {
            result = a.phone.compareTo(b.phone);
        }
        return result;
    }

    private int getCategory(SimpleContactStruct a) {
        String normal = this.normalizer.formatPhone(a.phone);
        // Own phone is tested first, so it gets 3 even when it is also a user phone.
        return selfPhone != null && selfPhone.equals(normal)?3:(this.normalizer.isUserPhone(normal)?1:(this.normalizer.isFriendPhone(normal)?2:3));
    }
}
